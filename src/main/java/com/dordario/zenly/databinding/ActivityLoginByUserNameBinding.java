/*
 * Binds the username-login layout, a LinearLayout root with two buttons and username and password
 * inputs, to typed fields. The inflate methods create the view tree and finish in bind. bind looks
 * each child up by id, either returning a binding whose fields are all non-null or throwing a
 * NullPointerException that names the first id not found.
 */
package com.dordario.zenly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordario.zenly.R;

public final class ActivityLoginByUserNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLoginByPhone;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  private ActivityLoginByUserNameBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnLoginByPhone, @NonNull EditText etPassword,
      @NonNull EditText etUsername) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLoginByPhone = btnLoginByPhone;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginByUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginByUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns it instead of the parent; attaching
    // afterwards is manual, and attachToParent true requires parent to be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_login_by_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginByUserNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The order is btn_login, btn_login_by_phone, et_password, et_username; a tree lacking only
    // et_password leaves id at et_password when the block ends, so the message names it.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_by_phone;
      Button btnLoginByPhone = rootView.findViewById(id);
      if (btnLoginByPhone == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      return new ActivityLoginByUserNameBinding((LinearLayout) rootView, btnLogin, btnLoginByPhone,
          etPassword, etUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

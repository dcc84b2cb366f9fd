/*
 * Wraps the verify-code input layout, a LinearLayout root with a verify button and a code input,
 * as typed fields. inflate creates the tree and passes it to bind, which can also be called
 * directly. bind finds both children by id and throws a NullPointerException naming the missing
 * one rather than build a binding with a null field.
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

public final class ActivityLoginInputVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etVerifyCode;

  private ActivityLoginInputVerifyCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnVerify, @NonNull EditText etVerifyCode) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.etVerifyCode = etVerifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginInputVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginInputVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is always this layout's root; with
    // attachToParent true the root is added here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_input_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginInputVerifyCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_verify;
      Button btnVerify = rootView.findViewById(id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = rootView.findViewById(id);
      if (etVerifyCode == null) {
        break missingId;
      }

      // A ClassCastException results if the root is not a LinearLayout.
      return new ActivityLoginInputVerifyCodeBinding((LinearLayout) rootView, btnVerify,
          etVerifyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

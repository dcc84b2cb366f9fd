/*
 * Binds the views of the new-user info layout to typed fields, so callers can reach them without
 * their own lookups. Callers get an instance through either inflate overload, or through bind on a
 * view tree that already exists. inflate builds the tree from R.layout.activity_new_user_add_info
 * and hands it to bind. bind looks up each required child by ID and calls the private constructor
 * only when all nine are present. Every field is final and set once, so an instance keeps pointing
 * at the views of the tree it was bound against.
 */
package com.dordario.zenly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordario.zenly.R;

public final class ActivityNewUserAddInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private and reached only through getRoot, which returns it typed
   * as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout complete;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llBirthday;

  @NonNull
  public final LinearLayout llInviteCode;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final EditText tvInviteCode;

  @NonNull
  public final EditText tvNickname;

  /**
   * Private, so every instance comes from bind, which has already checked each argument against
   * null. The constructor only stores the references.
   */
  private ActivityNewUserAddInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout complete, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llBirthday, @NonNull LinearLayout llInviteCode,
      @NonNull RelativeLayout rlAvatar, @NonNull TextView titleText, @NonNull TextView tvBirthday,
      @NonNull EditText tvInviteCode, @NonNull EditText tvNickname) {
    this.rootView = rootView;
    this.complete = complete;
    this.ivAvatar = ivAvatar;
    this.llBirthday = llBirthday;
    this.llInviteCode = llInviteCode;
    this.rlAvatar = rlAvatar;
    this.titleText = titleText;
    this.tvBirthday = tvBirthday;
    this.tvInviteCode = tvInviteCode;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewUserAddInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewUserAddInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent is
    // still passed so the root's layout params are built for it, and attaching is done by addView
    // below. With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_new_user_add_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewUserAddInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it still holds the ID of the first view that
    // was not found. For example, if complete and iv_avatar exist but ll_birthday does not, the
    // block exits with id equal to R.id.ll_birthday and no later lookups run.
    missingId: {
      id = R.id.complete;
      RelativeLayout complete = rootView.findViewById(id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_birthday;
      LinearLayout llBirthday = rootView.findViewById(id);
      if (llBirthday == null) {
        break missingId;
      }

      id = R.id.ll_invite_code;
      LinearLayout llInviteCode = rootView.findViewById(id);
      if (llInviteCode == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = rootView.findViewById(id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      EditText tvInviteCode = rootView.findViewById(id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      EditText tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. A different root type fails here
      // with ClassCastException instead of the missing-view error.
      return new ActivityNewUserAddInfoBinding((LinearLayout) rootView, complete, ivAvatar,
          llBirthday, llInviteCode, rlAvatar, titleText, tvBirthday, tvInviteCode, tvNickname);
    }
    // getResourceName gives the full package:type/entry form, so the message names the absent ID,
    // for example ending in id/ll_birthday.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

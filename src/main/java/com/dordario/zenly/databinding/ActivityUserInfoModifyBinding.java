/*
 * Holds typed references to the eleven child views of the activity_user_info_modify layout plus
 * its LinearLayout root. Both inflate methods end in bind, and bind can also take a tree inflated
 * elsewhere. It looks up each child by id in field order, casts it, and builds the object only
 * when all of them are found. The first absent id aborts with a NullPointerException naming it,
 * and the finished object never changes.
 */
package com.dordario.zenly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordario.zenly.R;

public final class ActivityUserInfoModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llAvatar;

  @NonNull
  public final LinearLayout llBirthday;

  @NonNull
  public final LinearLayout llGender;

  @NonNull
  public final LinearLayout llNickname;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvNickname;

  private ActivityUserInfoModifyBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnConfirm, @NonNull ImageView ivAvatar, @NonNull LinearLayout llAvatar,
      @NonNull LinearLayout llBirthday, @NonNull LinearLayout llGender,
      @NonNull LinearLayout llNickname, @NonNull TextView titleText, @NonNull TextView tvBirthday,
      @NonNull TextView tvGender, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.ivAvatar = ivAvatar;
    this.llAvatar = llAvatar;
    this.llBirthday = llBirthday;
    this.llGender = llGender;
    this.llNickname = llNickname;
    this.titleText = titleText;
    this.tvBirthday = tvBirthday;
    this.tvGender = tvGender;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind gets the layout's own root rather than
    // parent. parent only supplies layout parameters for that root, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_user_info_modify, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoModifyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that a break out of this labeled block leaves it holding
    // the first id that was not found. For example, if tv_gender is absent, the ten earlier
    // lookups succeed and id is R.id.tv_gender at the break.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = (ImageView) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = (Button) rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = (ImageView) rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_avatar;
      LinearLayout llAvatar = (LinearLayout) rootView.findViewById(id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.ll_birthday;
      LinearLayout llBirthday = (LinearLayout) rootView.findViewById(id);
      if (llBirthday == null) {
        break missingId;
      }

      id = R.id.ll_gender;
      LinearLayout llGender = (LinearLayout) rootView.findViewById(id);
      if (llGender == null) {
        break missingId;
      }

      id = R.id.ll_nickname;
      LinearLayout llNickname = (LinearLayout) rootView.findViewById(id);
      if (llNickname == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = (TextView) rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = (TextView) rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = (TextView) rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. A root that is not a LinearLayout still
      // fails here with a ClassCastException, as does any child above whose view type differs from
      // its cast.
      return new ActivityUserInfoModifyBinding((LinearLayout) rootView, btnBack, btnConfirm,
          ivAvatar, llAvatar, llBirthday, llGender, llNickname, titleText, tvBirthday, tvGender,
          tvNickname);
    }
    // getResourceName converts the numeric id into its resource name, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

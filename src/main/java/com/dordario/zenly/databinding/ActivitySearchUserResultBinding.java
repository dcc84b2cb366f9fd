/*
 * Binds the search-result layout to typed fields: a LinearLayout holding a back image, an invite
 * control, an avatar image, a title and a username text. The inflate overloads produce the view
 * tree from R.layout.activity_search_user_result and delegate to bind. bind resolves all five
 * views by ID in order and constructs the binding only once every lookup has returned a view.
 */
package com.dordario.zenly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordario.zenly.R;

public final class ActivitySearchUserResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnInvite;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvUsername;

  private ActivitySearchUserResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView btnInvite, @NonNull ImageView ivAvatar,
      @NonNull TextView titleText, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnInvite = btnInvite;
    this.ivAvatar = ivAvatar;
    this.titleText = titleText;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchUserResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchUserResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached here only through addView, so the inflater never adds it a second time.
    // A null parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.activity_search_user_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchUserResultBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is left with id set to that view's ID. Views already
    // found are not kept.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_invite;
      TextView btnInvite = rootView.findViewById(id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivitySearchUserResultBinding((LinearLayout) rootView, btnBack, btnInvite,
          ivAvatar, titleText, tvUsername);
    }
    // Resolves id to a name such as package:id/btn_invite for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

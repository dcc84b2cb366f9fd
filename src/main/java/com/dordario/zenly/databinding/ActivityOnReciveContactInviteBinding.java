/*
 * Gives typed access to the six named views of the contact-invite layout, which is rooted in a
 * RelativeLayout. The inflate overloads build the tree from
 * R.layout.activity_on_recive_contact_invite and pass it to bind. bind can also be used on a view
 * inflated elsewhere; it finds each view by ID and constructs the binding only if none is absent.
 * The accept and refuse controls are held as TextView fields and the back control as an ImageView,
 * matching the types the lookups are assigned to.
 */
package com.dordario.zenly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordario.zenly.R;

public final class ActivityOnReciveContactInviteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnRefuse;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvUsername;

  private ActivityOnReciveContactInviteBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnAccept, @NonNull ImageView btnBack, @NonNull TextView btnRefuse,
      @NonNull ImageView ivAvatar, @NonNull TextView titleText, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnBack = btnBack;
    this.btnRefuse = btnRefuse;
    this.ivAvatar = ivAvatar;
    this.titleText = titleText;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnReciveContactInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnReciveContactInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, and it requires parent to
    // be non-null when true.
    View root = inflater.inflate(R.layout.activity_on_recive_contact_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnReciveContactInviteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed and stop at the first miss. id keeps that miss's ID for the
    // error below, and the views found before it are discarded.
    missingId: {
      id = R.id.btn_accept;
      TextView btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_refuse;
      TextView btnRefuse = rootView.findViewById(id);
      if (btnRefuse == null) {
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

      // Reached only when all six lookups succeeded. The cast requires the layout root to be a
      // RelativeLayout.
      return new ActivityOnReciveContactInviteBinding((RelativeLayout) rootView, btnAccept, btnBack,
          btnRefuse, ivAvatar, titleText, tvUsername);
    }
    // Turns the numeric ID into its resource name, so the exception says which view the layout
    // lacks, e.g. id/tv_username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

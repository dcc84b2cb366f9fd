/*
 * Binds the item_for_friends_list layout: a LinearLayout root holding an ImageView and two
 * TextViews reached through final fields. Both inflate paths end in bind. bind looks the three
 * children up by id and fails with a NullPointerException naming the first missing id.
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

public final class ItemForFriendsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNoteName;

  @NonNull
  public final TextView tvUserName;

  private ItemForFriendsListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull TextView tvNoteName, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvNoteName = tvNoteName;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForFriendsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout parameters for the root are not created from the layout's
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForFriendsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind searches the layout itself and not parent. The
    // attach step below is separate and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_for_friends_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForFriendsListBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is iv_avatar, tv_note_name, tv_user_name. id is set before each lookup, so the
    // first failure is the one reported.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = (ImageView) rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_note_name;
      TextView tvNoteName = (TextView) rootView.findViewById(id);
      if (tvNoteName == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = (TextView) rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ItemForFriendsListBinding((LinearLayout) rootView, ivAvatar, tvNoteName,
          tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

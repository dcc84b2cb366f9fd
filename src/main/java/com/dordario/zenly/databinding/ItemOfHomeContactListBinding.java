/*
 * Binds the item_of_home_contact_list layout, whose root is a RelativeLayout, to final fields for
 * two ImageViews and a TextView. Callers either inflate through inflate or pass an existing tree
 * to bind. bind finds each child by id and throws a NullPointerException naming the first one it
 * cannot find.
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

public final class ItemOfHomeContactListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final TextView tvName;

  private ItemOfHomeContactListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivChat, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivChat = ivChat;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfHomeContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfHomeContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_of_home_contact_list, parent, false);
    // Setting attachToParent to true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfHomeContactListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = (ImageView) rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = (ImageView) rootView.findViewById(id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after all three children are found. A root of
      // another type therefore raises ClassCastException at this point rather than the
      // missing-view exception.
      return new ItemOfHomeContactListBinding((RelativeLayout) rootView, ivAvatar, ivChat, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the advise screen's LinearLayout root, its text input, its submit text
 * view and its back image button. Views come either from inflating the layout or from an existing
 * tree passed to bind. bind checks each id in turn and stops at the first absent one with a
 * NullPointerException carrying that id's resource name.
 */
package com.dordario.zenly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordario.zenly.R;

public final class ActivityAdviseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText adviseContent;

  @NonNull
  public final TextView adviseSubmit;

  @NonNull
  public final ImageButton btnBack;

  private ActivityAdviseBinding(@NonNull LinearLayout rootView, @NonNull EditText adviseContent,
      @NonNull TextView adviseSubmit, @NonNull ImageButton btnBack) {
    this.rootView = rootView;
    this.adviseContent = adviseContent;
    this.adviseSubmit = adviseSubmit;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdviseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdviseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned to bind; a true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_advise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdviseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order advise_content, advise_submit, btn_back; if the first two exist and
    // btn_back does not, id still holds btn_back when the block is left, and that name is
    // reported.
    missingId: {
      id = R.id.advise_content;
      EditText adviseContent = rootView.findViewById(id);
      if (adviseContent == null) {
        break missingId;
      }

      id = R.id.advise_submit;
      TextView adviseSubmit = rootView.findViewById(id);
      if (adviseSubmit == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      return new ActivityAdviseBinding((LinearLayout) rootView, adviseContent, adviseSubmit,
          btnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the signout_dialog layout, whose root is a CardView, to final fields for four TextViews,
 * an EditText, a RadioGroup and two RadioButtons. Instances come only from bind, reached directly
 * or through either inflate method. bind looks up all eight children by id in field order and
 * casts each one. It throws a NullPointerException naming the first id that is absent.
 */
package com.dordario.zenly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dordario.zenly.R;

public final class SignoutDialogBinding implements ViewBinding {
  /**
   * Typed as CardView, so bind requires the layout root to be a CardView, and getRoot returns it
   * with that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogDetermine;

  @NonNull
  public final EditText dialogEditText;

  /**
   * dialogRadio0 and dialogRadio1 are looked up from the root independently of dialogRadioGroup.
   * bind therefore does not check that they sit inside that group.
   */
  @NonNull
  public final RadioButton dialogRadio0;

  @NonNull
  public final RadioButton dialogRadio1;

  @NonNull
  public final RadioGroup dialogRadioGroup;

  @NonNull
  public final TextView dialogTitle;

  private SignoutDialogBinding(@NonNull CardView rootView, @NonNull TextView dialogCancel,
      @NonNull TextView dialogContent, @NonNull TextView dialogDetermine,
      @NonNull EditText dialogEditText, @NonNull RadioButton dialogRadio0,
      @NonNull RadioButton dialogRadio1, @NonNull RadioGroup dialogRadioGroup,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogContent = dialogContent;
    this.dialogDetermine = dialogDetermine;
    this.dialogEditText = dialogEditText;
    this.dialogRadio0 = dialogRadio0;
    this.dialogRadio1 = dialogRadio1;
    this.dialogRadioGroup = dialogRadioGroup;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SignoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind searches the inflated CardView and not parent.
    // attachToParent then adds it with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.signout_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignoutDialogBinding bind(@NonNull View rootView) {
    int id;
    // Setting id ahead of each lookup lets the code after this block report the failing view. For
    // example, a layout without dialog_editText passes three lookups, breaks at the fourth, and
    // the message names dialog_editText.
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = (TextView) rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = (TextView) rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_determine;
      TextView dialogDetermine = (TextView) rootView.findViewById(id);
      if (dialogDetermine == null) {
        break missingId;
      }

      id = R.id.dialog_editText;
      EditText dialogEditText = (EditText) rootView.findViewById(id);
      if (dialogEditText == null) {
        break missingId;
      }

      id = R.id.dialog_radio_0;
      RadioButton dialogRadio0 = (RadioButton) rootView.findViewById(id);
      if (dialogRadio0 == null) {
        break missingId;
      }

      id = R.id.dialog_radio_1;
      RadioButton dialogRadio1 = (RadioButton) rootView.findViewById(id);
      if (dialogRadio1 == null) {
        break missingId;
      }

      id = R.id.dialog_radio_group;
      RadioGroup dialogRadioGroup = (RadioGroup) rootView.findViewById(id);
      if (dialogRadioGroup == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new SignoutDialogBinding((CardView) rootView, dialogCancel, dialogContent,
          dialogDetermine, dialogEditText, dialogRadio0, dialogRadio1, dialogRadioGroup,
          dialogTitle);
    }
    // Runs only after a break. The numeric id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

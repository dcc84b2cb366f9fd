/*
 * Gives typed access to the settings screen. Its NestedScrollView root holds a back image, a
 * logout control, the avatar, nickname and invite-code texts, a series of setting rows, and a
 * test-mode row with its state text. Instances come only from bind, reached directly or through
 * either inflate overload, which first builds the tree from R.layout.activity_setting. bind
 * resolves nineteen views by ID in a fixed order. It either returns a binding with all of them set
 * or throws at the first one the tree lacks.
 */
package com.dordario.zenly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dordario.zenly.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The scrolling container at the top of the layout. getRoot returns it with its NestedScrollView
   * type, so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llDel;

  @NonNull
  public final LinearLayout llProfile;

  @NonNull
  public final LinearLayout llSettingAbout;

  @NonNull
  public final LinearLayout llSettingAgreement;

  @NonNull
  public final LinearLayout llSettingBlacklist;

  @NonNull
  public final LinearLayout llSettingContact;

  @NonNull
  public final LinearLayout llSettingFeedback;

  @NonNull
  public final LinearLayout llSettingHelp;

  /**
   * Unlike the other ll-prefixed rows, this field is a RelativeLayout, since bind looks it up with
   * that type. Code that treats the setting rows uniformly must use a common supertype such as
   * ViewGroup.
   */
  @NonNull
  public final RelativeLayout llSettingInviteCode;

  @NonNull
  public final LinearLayout llSettingPrivacy;

  @NonNull
  public final LinearLayout llSettingVip;

  /**
   * llTestMode and tvTestModeState are bound like the other rows. Nothing in this class sets their
   * visibility or text, which stay as the layout declares until a caller changes them.
   */
  @NonNull
  public final LinearLayout llTestMode;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTestModeState;

  /**
   * Private. Its twenty arguments are the root plus the nineteen views bind has already checked,
   * stored in the same order as the fields.
   */
  private ActivitySettingBinding(@NonNull NestedScrollView rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnLogout, @NonNull ImageView ivAvatar, @NonNull LinearLayout llDel,
      @NonNull LinearLayout llProfile, @NonNull LinearLayout llSettingAbout,
      @NonNull LinearLayout llSettingAgreement, @NonNull LinearLayout llSettingBlacklist,
      @NonNull LinearLayout llSettingContact, @NonNull LinearLayout llSettingFeedback,
      @NonNull LinearLayout llSettingHelp, @NonNull RelativeLayout llSettingInviteCode,
      @NonNull LinearLayout llSettingPrivacy, @NonNull LinearLayout llSettingVip,
      @NonNull LinearLayout llTestMode, @NonNull TextView titleText,
      @NonNull TextView tvInviteCode, @NonNull TextView tvNickname,
      @NonNull TextView tvTestModeState) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLogout = btnLogout;
    this.ivAvatar = ivAvatar;
    this.llDel = llDel;
    this.llProfile = llProfile;
    this.llSettingAbout = llSettingAbout;
    this.llSettingAgreement = llSettingAgreement;
    this.llSettingBlacklist = llSettingBlacklist;
    this.llSettingContact = llSettingContact;
    this.llSettingFeedback = llSettingFeedback;
    this.llSettingHelp = llSettingHelp;
    this.llSettingInviteCode = llSettingInviteCode;
    this.llSettingPrivacy = llSettingPrivacy;
    this.llSettingVip = llSettingVip;
    this.llTestMode = llTestMode;
    this.titleText = titleText;
    this.tvInviteCode = tvInviteCode;
    this.tvNickname = tvNickname;
    this.tvTestModeState = tvTestModeState;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps attaching under this method's
    // control. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any of the nineteen checks jump straight to the error path. Because
    // id is reassigned before every lookup, it always names the failed view. If ll_setting_vip
    // were absent, the thirteen views before it would be found, the block would exit with id equal
    // to R.id.ll_setting_vip, and the last five lookups would not run.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_del;
      LinearLayout llDel = rootView.findViewById(id);
      if (llDel == null) {
        break missingId;
      }

      id = R.id.ll_profile;
      LinearLayout llProfile = rootView.findViewById(id);
      if (llProfile == null) {
        break missingId;
      }

      id = R.id.ll_setting_about;
      LinearLayout llSettingAbout = rootView.findViewById(id);
      if (llSettingAbout == null) {
        break missingId;
      }

      id = R.id.ll_setting_agreement;
      LinearLayout llSettingAgreement = rootView.findViewById(id);
      if (llSettingAgreement == null) {
        break missingId;
      }

      id = R.id.ll_setting_blacklist;
      LinearLayout llSettingBlacklist = rootView.findViewById(id);
      if (llSettingBlacklist == null) {
        break missingId;
      }

      id = R.id.ll_setting_contact;
      LinearLayout llSettingContact = rootView.findViewById(id);
      if (llSettingContact == null) {
        break missingId;
      }

      id = R.id.ll_setting_feedback;
      LinearLayout llSettingFeedback = rootView.findViewById(id);
      if (llSettingFeedback == null) {
        break missingId;
      }

      id = R.id.ll_setting_help;
      LinearLayout llSettingHelp = rootView.findViewById(id);
      if (llSettingHelp == null) {
        break missingId;
      }

      id = R.id.ll_setting_invite_code;
      // Looked up as a RelativeLayout to match the field's type. If the layout declared an
      // unrelated class under this ID, the assignment would throw ClassCastException instead of
      // taking the missing-view path.
      RelativeLayout llSettingInviteCode = rootView.findViewById(id);
      if (llSettingInviteCode == null) {
        break missingId;
      }

      id = R.id.ll_setting_privacy;
      LinearLayout llSettingPrivacy = rootView.findViewById(id);
      if (llSettingPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_setting_vip;
      LinearLayout llSettingVip = rootView.findViewById(id);
      if (llSettingVip == null) {
        break missingId;
      }

      id = R.id.ll_test_mode;
      LinearLayout llTestMode = rootView.findViewById(id);
      if (llTestMode == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = rootView.findViewById(id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_test_mode_state;
      TextView tvTestModeState = rootView.findViewById(id);
      if (tvTestModeState == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned a view. The cast requires the root to be
      // a NestedScrollView.
      return new ActivitySettingBinding((NestedScrollView) rootView, btnBack, btnLogout, ivAvatar,
          llDel, llProfile, llSettingAbout, llSettingAgreement, llSettingBlacklist, llSettingContact,
          llSettingFeedback, llSettingHelp, llSettingInviteCode, llSettingPrivacy, llSettingVip,
          llTestMode, titleText, tvInviteCode, tvNickname, tvTestModeState);
    }
    // The resource name makes the message identify the absent view, e.g. ending in
    // id/ll_setting_vip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the main screen layout: a CoordinatorLayout root holding a map view, a
 * NestedScrollView bottom sheet with contact texts, a contact RecyclerView, a no-contact panel and
 * several image views, including four test-move images. inflate builds the tree and passes it to
 * bind. bind resolves nineteen children by id in a fixed order and builds the binding only when
 * all are found; otherwise it throws a NullPointerException with the first missing id's name. The
 * coordinator field is not looked up but is the root itself, so it and getRoot return the same
 * object.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.dordario.zenly.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found by id bottom_sheet, first in bind's lookup order, so it is the id reported when the
   * given tree holds none of these ids.
   */
  @NonNull
  public final NestedScrollView bottomSheet;

  /**
   * This is the same object as the root view, assigned in bind without a lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView ivAddContact;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottomSheetContactNav;

  @NonNull
  public final ImageView ivMyLocation;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llBottomSheetContact;

  @NonNull
  public final LinearLayout llNoContact;

  @NonNull
  public final LinearLayout llTestRocker;

  /**
   * The type comes from the com.amap.api.maps package, so the view under id map must be that
   * class.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final RecyclerView recContactList;

  @NonNull
  public final RelativeLayout rlBottomSheetContactMessage;

  @NonNull
  public final ImageView testMoveDown;

  @NonNull
  public final ImageView testMoveLeft;

  @NonNull
  public final ImageView testMoveRight;

  @NonNull
  public final ImageView testMoveUp;

  @NonNull
  public final TextView tvBottomSheetContactLocation;

  @NonNull
  public final TextView tvBottomSheetContactName;

  @NonNull
  public final TextView tvBottomSheetContactUpdateTime;

  /**
   * Being private, it is reached only through bind, the one place where the non-null checks are
   * made.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView bottomSheet, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageView ivAddContact, @NonNull ImageView ivBack,
      @NonNull ImageView ivBottomSheetContactNav, @NonNull ImageView ivMyLocation,
      @NonNull ImageView ivSetting, @NonNull LinearLayout llBottomSheetContact,
      @NonNull LinearLayout llNoContact, @NonNull LinearLayout llTestRocker, @NonNull MapView map,
      @NonNull RecyclerView recContactList, @NonNull RelativeLayout rlBottomSheetContactMessage,
      @NonNull ImageView testMoveDown, @NonNull ImageView testMoveLeft,
      @NonNull ImageView testMoveRight, @NonNull ImageView testMoveUp,
      @NonNull TextView tvBottomSheetContactLocation, @NonNull TextView tvBottomSheetContactName,
      @NonNull TextView tvBottomSheetContactUpdateTime) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.coordinator = coordinator;
    this.ivAddContact = ivAddContact;
    this.ivBack = ivBack;
    this.ivBottomSheetContactNav = ivBottomSheetContactNav;
    this.ivMyLocation = ivMyLocation;
    this.ivSetting = ivSetting;
    this.llBottomSheetContact = llBottomSheetContact;
    this.llNoContact = llNoContact;
    this.llTestRocker = llTestRocker;
    this.map = map;
    this.recContactList = recContactList;
    this.rlBottomSheetContactMessage = rlBottomSheetContactMessage;
    this.testMoveDown = testMoveDown;
    this.testMoveLeft = testMoveLeft;
    this.testMoveRight = testMoveRight;
    this.testMoveUp = testMoveUp;
    this.tvBottomSheetContactLocation = tvBottomSheetContactLocation;
    this.tvBottomSheetContactName = tvBottomSheetContactName;
    this.tvBottomSheetContactUpdateTime = tvBottomSheetContactUpdateTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the CoordinatorLayout root is what comes back for bind;
    // the parent only lends layout params, and the manual addView below needs it to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each findViewById result is cast to the declared local type, so a view of the wrong class
    // under a correct id throws ClassCastException at that assignment rather than returning null.
    missingId: {
      id = R.id.bottom_sheet;
      NestedScrollView bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      // The coordinator is taken from the root without a lookup, so it never triggers the
      // missing-id path; if the root is not a CoordinatorLayout, this cast throws
      // ClassCastException after bottom_sheet was already found.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.iv_add_contact;
      ImageView ivAddContact = rootView.findViewById(id);
      if (ivAddContact == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bottom_sheet_contact_nav;
      ImageView ivBottomSheetContactNav = rootView.findViewById(id);
      if (ivBottomSheetContactNav == null) {
        break missingId;
      }

      id = R.id.iv_my_location;
      ImageView ivMyLocation = rootView.findViewById(id);
      if (ivMyLocation == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ll_bottom_sheet_contact;
      LinearLayout llBottomSheetContact = rootView.findViewById(id);
      if (llBottomSheetContact == null) {
        break missingId;
      }

      id = R.id.ll_no_contact;
      LinearLayout llNoContact = rootView.findViewById(id);
      if (llNoContact == null) {
        break missingId;
      }

      // llTestRocker and the four test_move views below are required like any other; a layout
      // without them makes bind throw.
      id = R.id.ll_test_rocker;
      LinearLayout llTestRocker = rootView.findViewById(id);
      if (llTestRocker == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.rec_contact_list;
      RecyclerView recContactList = rootView.findViewById(id);
      if (recContactList == null) {
        break missingId;
      }

      id = R.id.rl_bottom_sheet_contact_message;
      RelativeLayout rlBottomSheetContactMessage = rootView.findViewById(id);
      if (rlBottomSheetContactMessage == null) {
        break missingId;
      }

      id = R.id.test_move_down;
      ImageView testMoveDown = rootView.findViewById(id);
      if (testMoveDown == null) {
        break missingId;
      }

      id = R.id.test_move_left;
      ImageView testMoveLeft = rootView.findViewById(id);
      if (testMoveLeft == null) {
        break missingId;
      }

      id = R.id.test_move_right;
      ImageView testMoveRight = rootView.findViewById(id);
      if (testMoveRight == null) {
        break missingId;
      }

      id = R.id.test_move_up;
      ImageView testMoveUp = rootView.findViewById(id);
      if (testMoveUp == null) {
        break missingId;
      }

      id = R.id.tv_bottom_sheet_contact_location;
      TextView tvBottomSheetContactLocation = rootView.findViewById(id);
      if (tvBottomSheetContactLocation == null) {
        break missingId;
      }

      id = R.id.tv_bottom_sheet_contact_name;
      TextView tvBottomSheetContactName = rootView.findViewById(id);
      if (tvBottomSheetContactName == null) {
        break missingId;
      }

      id = R.id.tv_bottom_sheet_contact_update_time;
      TextView tvBottomSheetContactUpdateTime = rootView.findViewById(id);
      if (tvBottomSheetContactUpdateTime == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order; coordinator and
      // the root are passed as the same object.
      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomSheet, coordinator,
          ivAddContact, ivBack, ivBottomSheetContactNav, ivMyLocation, ivSetting,
          llBottomSheetContact, llNoContact, llTestRocker, map, recContactList,
          rlBottomSheetContactMessage, testMoveDown, testMoveLeft, testMoveRight, testMoveUp,
          tvBottomSheetContactLocation, tvBottomSheetContactName, tvBottomSheetContactUpdateTime);
    }
    // Worked case: if bottom_sheet through iv_setting are found but ll_bottom_sheet_contact is
    // absent, id was set to ll_bottom_sheet_contact just before the break, so getResourceName
    // yields its full name and no later id is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

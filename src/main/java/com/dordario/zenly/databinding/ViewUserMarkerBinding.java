/*
 * Binds the view_user_marker layout: a LinearLayout root holding an ImageView, a nested
 * LinearLayout, a TextView and three plain Views, each held in a final field. bind finds the six
 * children by id in field order and returns an instance only when every one exists. Otherwise it
 * throws a NullPointerException naming the first missing id. Both inflate methods delegate to bind
 * after inflating.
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

public final class ViewUserMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llBatteryIndicator;

  @NonNull
  public final TextView tvBattery;

  /**
   * Declared as a plain View, like the next two fields, so bind casts none of them and accepts any
   * view type under these ids.
   */
  @NonNull
  public final View vBatteryIndicator;

  @NonNull
  public final View vBatteryIndicatorFull;

  @NonNull
  public final View vBatteryIndicatorLow;

  private ViewUserMarkerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llBatteryIndicator, @NonNull TextView tvBattery,
      @NonNull View vBatteryIndicator, @NonNull View vBatteryIndicatorFull,
      @NonNull View vBatteryIndicatorLow) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llBatteryIndicator = llBatteryIndicator;
    this.tvBattery = tvBattery;
    this.vBatteryIndicator = vBatteryIndicator;
    this.vBatteryIndicatorFull = vBatteryIndicatorFull;
    this.vBatteryIndicatorLow = vBatteryIndicatorLow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the view passed to bind is this layout's root even when parent is given.
    // parent then only provides layout parameters, and attaching is done below.
    View root = inflater.inflate(R.layout.view_user_marker, parent, false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserMarkerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. With v_battery_indicator_full absent, the first four
    // lookups succeed, the fifth breaks out, and the message names that id.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = (ImageView) rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_battery_indicator;
      LinearLayout llBatteryIndicator = (LinearLayout) rootView.findViewById(id);
      if (llBatteryIndicator == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = (TextView) rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.v_battery_indicator;
      View vBatteryIndicator = rootView.findViewById(id);
      if (vBatteryIndicator == null) {
        break missingId;
      }

      id = R.id.v_battery_indicator_full;
      View vBatteryIndicatorFull = rootView.findViewById(id);
      if (vBatteryIndicatorFull == null) {
        break missingId;
      }

      id = R.id.v_battery_indicator_low;
      View vBatteryIndicatorLow = rootView.findViewById(id);
      if (vBatteryIndicatorLow == null) {
        break missingId;
      }

      // Only this root cast and the three typed children above can raise ClassCastException in
      // bind.
      return new ViewUserMarkerBinding((LinearLayout) rootView, ivAvatar, llBatteryIndicator,
          tvBattery, vBatteryIndicator, vBatteryIndicatorFull, vBatteryIndicatorLow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

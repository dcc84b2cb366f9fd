/*
 * Binds the layout_contact_in_map layout: a LinearLayout root with an ImageView, a nested
 * LinearLayout and two TextViews, all exposed as final fields. bind locates them by id in field
 * order. It either returns a fully populated instance or throws a NullPointerException naming the
 * first absent id. Both inflate methods delegate to it.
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

public final class LayoutContactInMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Cast to LinearLayout in bind, so the view with id ll_battery_indicator must be a LinearLayout
   * or a subclass of it.
   */
  @NonNull
  public final LinearLayout llBatteryIndicator;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvName;

  private LayoutContactInMapBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llBatteryIndicator, @NonNull TextView tvBattery,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llBatteryIndicator = llBatteryIndicator;
    this.tvBattery = tvBattery;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactInMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactInMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the value handed to bind is always this layout's root.
    // parent, when given, only provides layout parameters.
    View root = inflater.inflate(R.layout.layout_contact_in_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactInMapBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so after a break id identifies the view that was
    // missing. For example, it is R.id.tv_battery when the first two lookups succeeded and that
    // one returned null.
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

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutContactInMapBinding((LinearLayout) rootView, ivAvatar, llBatteryIndicator,
          tvBattery, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

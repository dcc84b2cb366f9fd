/*
 * Binds the map_navagation_sheet layout, a LinearLayout root holding four Buttons exposed as final
 * fields. Inflation goes through inflate, which always ends in bind. bind finds each Button by id,
 * casts it, and returns an instance only when all four exist. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.dordario.zenly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordario.zenly.R;

public final class MapNavagationSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button baiduBtn;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button gaodeBtn;

  @NonNull
  public final Button tencentBtn;

  private MapNavagationSheetBinding(@NonNull LinearLayout rootView, @NonNull Button baiduBtn,
      @NonNull Button cancelBtn, @NonNull Button gaodeBtn, @NonNull Button tencentBtn) {
    this.rootView = rootView;
    this.baiduBtn = baiduBtn;
    this.cancelBtn = cancelBtn;
    this.gaodeBtn = gaodeBtn;
    this.tencentBtn = tencentBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapNavagationSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached, and its root has no
    // layout parameters built from the layout's attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapNavagationSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the sheet's own root. Attaching, when requested,
    // follows as a separate addView on parent, which then must not be null.
    View root = inflater.inflate(R.layout.map_navagation_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapNavagationSheetBinding bind(@NonNull View rootView) {
    int id;
    // A view found under one of these ids that is not a Button fails its cast with
    // ClassCastException instead of breaking out.
    missingId: {
      id = R.id.baidu_btn;
      Button baiduBtn = (Button) rootView.findViewById(id);
      if (baiduBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = (Button) rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.gaode_btn;
      Button gaodeBtn = (Button) rootView.findViewById(id);
      if (gaodeBtn == null) {
        break missingId;
      }

      id = R.id.tencent_btn;
      Button tencentBtn = (Button) rootView.findViewById(id);
      if (tencentBtn == null) {
        break missingId;
      }

      return new MapNavagationSheetBinding((LinearLayout) rootView, baiduBtn, cancelBtn, gaodeBtn,
          tencentBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

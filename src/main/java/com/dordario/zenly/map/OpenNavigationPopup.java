/*
 * Shows a bottom sheet with one button per map app. Each button builds that app's route deep link
 * to the given point, starts it with ACTION_VIEW and closes the sheet.
 */
package com.dordario.zenly.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dordario.zenly.databinding.MapNavagationSheetBinding;
import com.perfectgames.mysdk.Util;

/**
 * 底部弹窗：选择用高德、百度或腾讯地图导航到指定位置（坐标为 gcj02）
 */
public class OpenNavigationPopup {

    public static void show(Activity activity, LatLng latLng) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        MapNavagationSheetBinding binding = MapNavagationSheetBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // Latitude comes first in every link, written as decimal text; only the Baidu link names
        // the coordinate type.
        double lat = latLng.latitude;
        double lng = latLng.longitude;
        binding.gaodeBtn.setOnClickListener(v -> {
            open(activity, "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0");
            // The sheet closes whether or not an app handled the link.
            dialog.dismiss();
        });
        binding.baiduBtn.setOnClickListener(v -> {
            open(activity, "baidumap://map/direction?destination=latlng:" + lat + "," + lng
                    + "|name:目的地&coord_type=gcj02&mode=driving");
            dialog.dismiss();
        });
        binding.tencentBtn.setOnClickListener(v -> {
            open(activity, "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lng + "&referer=zenly");
            dialog.dismiss();
        });
        binding.cancelBtn.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static void open(Activity activity, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Util.showRedToast("未安装该地图应用");
        }
    }
}

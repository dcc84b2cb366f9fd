// Local stand-in for the AMap SDK's com.amap.api.maps.MapView (the real SDK renders tiles natively; this
// one has no tiles and shows each marker's icon as a child ImageView).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private static final String KEY_LAT = "amap.camera.lat";
    private static final String KEY_LNG = "amap.camera.lng";
    private static final String KEY_ZOOM = "amap.camera.zoom";

    private AMap map;
    private final Map<Marker, ImageView> markerViews = new HashMap<>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Creates the map and puts back the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        AMap aMap = getMap();
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(savedInstanceState.getFloat(KEY_ZOOM)));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                    savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG))));
        }
    }

    // No tiles are drawn, so there is nothing to start or stop on resume and pause.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            outState.putDouble(KEY_LAT, map.getCameraTarget().latitude);
            outState.putDouble(KEY_LNG, map.getCameraTarget().longitude);
            outState.putFloat(KEY_ZOOM, map.getZoom());
        }
    }

    /** Takes every marker off the map. */
    public void onDestroy() {
        if (map != null) {
            for (Marker marker : new ArrayList<>(map.markers)) {
                marker.remove();
            }
        }
    }

    void addMarkerView(final Marker marker) {
        ImageView iv = new ImageView(getContext());
        if (marker.getOptions().getIcon() != null) {
            iv.setImageBitmap(marker.getOptions().getIcon().getBitmap());
        }
        iv.setOnClickListener(v -> {
            if (map.markerClickListener != null) {
                // The returned boolean is ignored here; AMap runs its default marker-click
                // handling when the listener returns false.
                map.markerClickListener.onMarkerClick(marker);
            }
        });
        markerViews.put(marker, iv);
        addView(iv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        place(marker, iv);
    }

    void removeMarkerView(Marker marker) {
        ImageView iv = markerViews.remove(marker);
        if (iv != null) {
            removeView(iv);
        }
    }

    void placeMarkerViews() {
        for (Map.Entry<Marker, ImageView> e : markerViews.entrySet()) {
            place(e.getKey(), e.getValue());
        }
    }

    /**
     * Centres the icon on the marker's spot: a linear projection of its offset from the camera
     * target, 256 * 2^zoom pixels per 360 degrees, north up.
     */
    private void place(Marker marker, ImageView iv) {
        LatLng pos = marker.getOptions().getPosition();
        if (pos == null) {
            iv.setVisibility(GONE);
            return;
        }
        iv.setVisibility(VISIBLE);
        double scale = 256 * Math.pow(2, map.getZoom()) / 360;
        LatLng target = map.getCameraTarget();
        iv.setTranslationX((float) ((pos.longitude - target.longitude) * scale));
        iv.setTranslationY((float) ((target.latitude - pos.latitude) * scale));
    }
}

// Local stand-in for the AMap SDK's com.amap.api.maps.AMap (the real SDK can't run here).
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/** The map's state: markers, camera, UI settings and listeners. Its MapView draws the markers. */
public final class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // The camera starts over Beijing at zoom 10, like a freshly opened AMap.
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationChangeListener;
    OnMarkerClickListener markerClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] holder = new Marker[1];
        Marker marker = new Marker(options, () -> {
            markers.remove(holder[0]);
            view.removeMarkerView(holder[0]);
        });
        holder[0] = marker;
        markers.add(marker);
        view.addMarkerView(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            target = update.target;
        }
        view.placeMarkerViews();
    }

    /** Where the camera is centred. */
    public LatLng getCameraTarget() {
        return target;
    }

    /** The camera's zoom level. */
    public float getZoom() {
        return zoom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored: this stub draws no location dot and never calls the my-location listener,
        // unlike AMap, which does both once enabled.
        this.myLocationEnabled = enabled;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }
}

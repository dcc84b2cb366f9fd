// Local stand-in for the AMap SDK's com.amap.api.maps.CameraUpdate (the real SDK can't run here).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A camera change: a new zoom level or a new centre (whichever is set). */
public final class CameraUpdate {
    final Float zoom;
    final LatLng target;

    CameraUpdate(Float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }
}

// Local stand-in for the AMap SDK's com.amap.api.maps.model.BitmapDescriptor (the real SDK can't run here).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** A marker icon: wraps the bitmap the map shows for a marker. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

// Local stand-in for the AMap SDK's com.amap.api.maps.model.BitmapDescriptorFactory (the real SDK can't run here).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** Wraps the bitmap as a marker icon; null when there is no bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}

/*
 * Receives an image load's outcome: failure with a drawable, or readiness.
 */
package com.donkingliang.imageselector.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady();

}

// Local stand-in for com.sdiread.kt.util.util.ConvertUtils: dp to px with the system display metrics.
package com.sdiread.kt.util.util;

import android.content.res.Resources;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

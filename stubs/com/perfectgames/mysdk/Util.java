// Local stand-in for the maker's ad wrapper (com.perfectgames.mysdk) Util: coloured toasts, logging and
// unit conversion.
package com.perfectgames.mysdk;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

public final class Util {
    private static final String TAG = "MySDK";

    private Util() {
    }

    public static void showRedToast(String text) {
        showToast(text, Color.parseColor("#E74841"));
    }

    public static void showGreenToast(String text) {
        showToast(text, Color.parseColor("#4CAF50"));
    }

    public static void showBlueToast(String text) {
        showToast(text, Color.parseColor("#2196F3"));
    }

    /** Runs on the calling thread: like any toast, it throws on a thread without a Looper. */
    private static void showToast(String text, int background) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new BackgroundColorSpan(background), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Toast.makeText(SDK.getInstance().application, span, Toast.LENGTH_SHORT).show();
    }

    public static void LOGI(String msg) {
        Log.i(TAG, msg);
    }

    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}

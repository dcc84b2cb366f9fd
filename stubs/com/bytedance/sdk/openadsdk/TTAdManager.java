// Local stand-in for the Pangle (bytedance) ad SDK's ad manager: makes TTAdNative loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Fixed string here; the real manager reports its SDK version.
     */
    public String getSDKVersion() {
        return "local-stand-in-1.0";
    }
}

// Local stand-in for the Pangle (bytedance) ad SDK's TTAdNative: the ad service is not reachable, so
// loads are answered locally, on the main thread, with ad objects built from the request's slot.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_NOT_INIT = 40000;
    static final int ERROR_CODE_ID_EMPTY = 40006;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, 1, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, 1, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, slot.adCount, listener);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        mainHandler.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(errorCode(slot), error);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            // Nothing has to be downloaded here, so the video counts as cached right after loading.
            listener.onRewardVideoCached();
        });
    }

    private void loadExpress(AdSlot slot, int count, NativeExpressAdListener listener) {
        mainHandler.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(errorCode(slot), error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new TTNativeExpressAd(context, slot, i));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /**
     * This stub has only two failures, no successful init and an empty code ID. The real SDK also
     * reports network errors and no-fill errors from its server.
     */
    private static String check(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) {
            return "SDK未初始化";
        }
        if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
            return "代码位ID不能为空";
        }
        return null;
    }

    private static int errorCode(AdSlot slot) {
        return TTAdSdk.isInitSuccess() ? ERROR_CODE_ID_EMPTY : ERROR_NOT_INIT;
    }
}

// Local stand-in for the Pangle (bytedance) ad SDK's TTNativeExpressAd: a template ad whose view is a
// plain coloured "广告" label. Rendering is answered on the main thread; an interstitial shows in a Dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TTNativeExpressAd {
    private static final int[] COLORS = {0xFF4A90E2, 0xFFF5A623, 0xFF7ED321};

    private final Context context;
    private final AdSlot slot;
    private final int index;
    private final List<FilterWord> filterWords = new ArrayList<>(Arrays.asList(
            new FilterWord("1", "不感兴趣"), new FilterWord("2", "内容质量差"), new FilterWord("3", "重复出现")));
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;
    private int slideIntervalTime;
    private TextView adView;
    private Dialog showDialog;
    private boolean shown;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.index = index;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The interval is only stored and nothing rotates the view, unlike real banner ads, which
     * cycle their creatives at this interval.
     */
    public void setSlideIntervalTime(int millis) {
        slideIntervalTime = millis;
    }

    /**
     * This stub always returns the browser type, whereas the real SDK reports each ad's own
     * interaction type, such as download.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    /**
     * The activity is ignored, and this stub never shows a dislike dialog or calls the callback,
     * unlike the real SDK.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public View getExpressAdView() {
        return adView;
    }

    /**
     * This stub never calls onRenderFail, while the real SDK's template rendering can fail.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (adView == null) {
                adView = createView();
            }
            if (listener != null) {
                listener.onRenderSuccess(adView, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (destroyed || adView == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        showDialog = new Dialog(activity);
        showDialog.setContentView(adView);
        showDialog.setOnDismissListener(d -> {
            showDialog = null;
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        showDialog.show();
        fireShow();
    }

    public void destroy() {
        destroyed = true;
        if (showDialog != null && showDialog.isShowing()) {
            showDialog.setOnDismissListener(null);
            showDialog.dismiss();
        }
        showDialog = null;
        listener = null;
        adView = null;
    }

    private TextView createView() {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(COLORS[index % COLORS.length]);
        if (slot.expressWidth > 0) {
            view.setMinWidth(dp(slot.expressWidth));
        }
        if (slot.expressHeight > 0) {
            view.setMinHeight(dp(slot.expressHeight));
        }
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        // A banner or feed ad counts as shown once its view is on screen.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                fireShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    private void fireShow() {
        if (shown || listener == null) {
            return;
        }
        shown = true;
        listener.onAdShow(adView, getInteractionType());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}

package com.mivoria.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dordario.zenly.CloudTestRunner;
import com.dordario.zenly.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Ads through CSJSdk on the stand-in ad service. */
@RunWith(CloudTestRunner.class)
public class CSJSdkTest {
    private Activity activity;
    private RelativeLayout container;
    private CSJSdk sdk;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(activity);
        activity.setContentView(container);
        sdk = new CSJSdk(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerAndFeedAdsRenderIntoTheirContainer() {
        sdk.loadBannerAd(activity, "banner1", container);
        idle();
        sdk.loadBannerAd(activity, "banner1", container);
        idle();
        assertEquals(1, container.getChildCount());
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(container.getChildAt(0).isShown());

        // A feed request returns three ads; each load shows the next one, wrapping around.
        int[] colors = new int[4];
        for (int i = 0; i < 4; i++) {
            sdk.loadExpressAd(activity, "feed1", container);
            idle();
            assertEquals(1, container.getChildCount());
            colors[i] = ((ColorDrawable) container.getChildAt(0).getBackground()).getColor();
        }
        assertTrue(colors[0] != colors[1] && colors[1] != colors[2] && colors[0] != colors[2]);
        assertEquals(colors[0], colors[3]);
    }

    @Test
    public void preloadedInterstitialShowsAndReloadsAfterItCloses() {
        sdk.loadInterAd(activity, "inter1");
        idle();
        assertTrue(sdk.showInterAd(activity));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        TTNativeExpressAd first = sdk.interstAd;

        // Closing it releases the ad and loads the next one.
        shown.dismiss();
        idle();
        assertNotSame(first, sdk.interstAd);
        assertTrue(sdk.isInterAdReady);
        assertTrue(sdk.showInterAd(activity));
        assertNotSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedInterstitialLoadIsRetriedThreeTimes() {
        sdk.loadInterAd(activity, "");
        idle();
        assertEquals(-1, sdk.interAd_retry_time);
        assertFalse(sdk.showInterAd(activity));
        sdk.loadInterAd(activity, "inter1");
        idle();
        assertEquals(3, sdk.interAd_retry_time);
    }

    @Test
    public void oneShotInterstitialShowsOnceRenderedInPlaceOfThePreloadedOne() {
        sdk.loadInterAd(activity, "inter1");
        idle();
        sdk.showInterAd(activity, "inter2");
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.dismiss();
        idle();
        assertNull(sdk.interstAd);
        // The preloaded ad was released for it, so none is ready now.
        assertFalse(sdk.showInterAd(activity));
    }

    @Test
    public void rewardVideoCallsBackOncePerLoadedVideo() {
        int[] finished = new int[1];
        MyApplication.mSdk.showRewardVideo(activity, () -> finished[0]++);
        idle();
        assertEquals(0, finished[0]);

        MyApplication.get().initVideo();
        idle();
        MyApplication.mSdk.showRewardVideo(activity, () -> finished[0]++);
        assertEquals(1, finished[0]);
        // Closing the video loads the next one.
        idle();
        MyApplication.mSdk.showRewardVideo(activity, () -> finished[0]++);
        assertEquals(2, finished[0]);
    }
}

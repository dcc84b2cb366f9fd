/*
 * Wraps an ad SDK for an Android game. It starts the SDK once per process, then loads banner,
 * feed-style native, interstitial and rewarded-video ads and shows them in containers or over an
 * activity. Each load method builds a request slot and asks a freshly created loader for ads. Its
 * listeners then render the ad, place its view and update fields that many calls and callbacks
 * share: interstitial readiness, the held interstitial, the retry counter, the held rewarded ad,
 * its caller callback and the feed rotation index. The constructor must run before any load,
 * because it starts the SDK and fixes the orientation used to size interstitials.
 */
package com.mivoria.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.perfectgames.mysdk.Config;
import com.perfectgames.mysdk.R;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.Util;
import com.perfectgames.mysdk.VideoCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CSJSdk {
    String TAG = "GDT_CSJ";
    /**
     * Besides logging, this flag also gates some state updates and reloads below: the interstitial
     * ready flag, the interstitial retries and the rewarded-ad reset. Turning it off therefore
     * changes behavior, not just output.
     */
    static final boolean DEBUG = true;
    /**
     * Every load method replaces this, so it only ever holds the loader of the latest request;
     * callbacks of earlier requests still arrive through their own listeners.
     */
    TTAdNative mTTAdNative;
    /**
     * Set when a preloaded interstitial finishes rendering. Cleared when it is dismissed or when
     * the one-shot show replaces it. showInterAd(Activity) both reports and checks it.
     */
    boolean isInterAdReady = false;
    /**
     * Set only once the rewarded video is cached locally; isVideoReady needs this together with a
     * non-null mttRewardVideoAd.
     */
    boolean isVideoAdReady = false;
    /**
     * The one interstitial currently held, shared by the preloading path and the one-shot
     * showInterAd(Activity, String).
     */
    TTNativeExpressAd interstAd;
    /**
     * Kept so the close listener can reload the same rewarded slot.
     */
    String rewardId;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Supplied by the latest showRewardVideo call and notified when a reward is verified; it stays
     * set across later ads.
     */
    VideoCallBack videoCallBack;
    /**
     * Rotation position into a returned feed batch, advanced after each pick so consecutive feed
     * loads show different entries.
     */
    int feed_index = 0;

    /**
     * Recomputed in the constructor from the screen shape; true selects the wide 420×280 dp
     * interstitial size, false the tall 350×525 dp one.
     */
    boolean isHorizon = true;
    /**
     * Retries left for interstitial loads and renders; reset to 3 on render success.
     */
    int interAd_retry_time = 3;
    /**
     * Requests one 640×50 banner and puts it into the container once rendered. An error only logs,
     * so the container keeps whatever it showed before.
     */
    public void loadBannerAd(Activity activity, String AdId, RelativeLayout container){
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(640, 50)//根据广告平台选择的尺寸，传相应的尺寸。例如：广告平台选择的尺寸为640*100,expressViewAcceptedWidth,expressViewAcceptedHeight就设置为640,100
                .setImageAcceptedSize(640, 50)// 必传参数，仅confignativeAd广告使用，返回图片宽高值，单位为dp
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (DEBUG) {
                    showMsg("csj banner load error : " + code + ", " + message + " retry:");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                // Sets a 30 second (30 * 1000 ms) rotation interval on the banner.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are attached before render() is called, so the render result reaches
                // the callbacks that place the view.
                bindBannerAdListener(activity,mTTAd,container);
                mTTAd.render();
            }
        });
    }

    /**
     * Preloads one interstitial without showing it. The ad becomes showable only after
     * onRenderSuccess sets isInterAdReady, and each dismissal starts the next preload. Callers
     * call this once and then use showInterAd(Activity).
     */
    public void loadInterAd(Activity activity, String AdId){
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Landscape screens ask for a 420×280 dp view, portrait ones for 350×525 dp.
        float expressViewWidth = isHorizon ? 420 : 350;
        float expressViewHeight = isHorizon ? 280 : 525;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 600)// 必传参数，仅confignativeAd广告使用，返回图片宽高值，单位为dp
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (DEBUG) {
                    showMsg("Inter load error : " + code + ", " + message + " retry:" + interAd_retry_time);
                    // The post-decrement compares the old value, so a counter of 3 allows three
                    // more requests (3, 2 and 1 pass, 0 stops). A successful render resets it to
                    // 3, so the limit only counts consecutive failures.
                    if(interAd_retry_time--> 0){
                        loadInterAd(activity, AdId);
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad of the batch is kept, matching the count of 1 requested.
                interstAd = ads.get(0);
                bindInterAdListener(activity, AdId, interstAd);
                interstAd.render(); //调用render开始渲染广告
            }
        });
    }

    /**
     * Links a preloaded interstitial to the ready flag and retry counter. Dismissal releases it
     * and preloads the next one, a render failure retries, and a render success resets retries and
     * marks it ready. The activity and slot id are captured so every reload targets the same slot.
     */
    private void bindInterAdListener(Activity activity, String AdId, TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                isInterAdReady = false;
                // Released before the field is cleared and a new load starts, so the next load can
                // fill interstAd without a live ad being dropped.
                interstAd.destroy(); //释放资源
                interstAd = null;
                loadInterAd(activity, AdId);
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (DEBUG) {
                    showMsg("\u63d2\u5c4f\u5e7f\u544a\u88ab\u70b9\u51fb");
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (DEBUG) {
                    showMsg("\u63d2\u5c4f\u5e7f\u544a\u5c55\u793a");
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (DEBUG) {
                    showMsg("\u63d2\u5c4f\u6e32\u67d3\u51fa\u9519" + msg + " code:" + code);
                }
                // A render failure never sets the ready flag, so a fresh request is the only way
                // to get a showable ad again. The failed ad is released, and render failures count
                // against the same retries as load failures.
                ad.destroy();
                if(interAd_retry_time--> 0){
                    loadInterAd(activity, AdId);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Reset first so that a later run of failures again gets three retries.
                interAd_retry_time = 3;
                if (DEBUG) {
                    isInterAdReady = true;
                    showMsg("\u63d2\u5c4f\u6e32\u67d3\u6210\u529f");
                }
            }
        });
    }

    /**
     * Returns the flag as read on the calling thread at call time. The show itself is posted to
     * the UI thread, which checks the flag and the ad again there. Showing does not clear the
     * flag; only the dismiss callback does.
     */
    public boolean showInterAd(Activity activity) {
        activity.runOnUiThread(() -> {
            Util.LOGI("isInterAdReady:"+isInterAdReady);
            if (isInterAdReady && interstAd != null) {
                interstAd.showInteractionExpressAd(activity);
            }
        });
        return isInterAdReady;
    }

    /**
     * This is a one-shot interstitial that shows itself as soon as it renders. It does not touch
     * the retry counter. Any ad still held is destroyed first so it is not leaked when the field
     * is overwritten, and a preloaded one no longer counts as ready.
     */
    public void showInterAd(Activity activity, String codeId){
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        if(interstAd != null){
            interstAd.destroy();
            interstAd = null;
            isInterAdReady = false;
        }
        // Same sizing as loadInterAd: 350×525 dp by default, switched to 420×280 dp on a landscape
        // screen.
        float expressViewWidth = 350;
        float expressViewHeight = 525;
        if(isHorizon){
            expressViewWidth = 420;
            expressViewHeight = 280;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 600)// 必传参数，仅confignativeAd广告使用，返回图片宽高值，单位为dp
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (DEBUG) {
                    showMsg("Inter load error : " + code + ", " + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // On dismiss this ad only clears the field and no new interstitial is preloaded.
                // After a one-shot show, loadInterAd must be called again before
                // showInterAd(Activity) can report ready.
                interstAd = ads.get(0);
                interstAd.render(); //调用render开始渲染广告
                interstAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        interstAd.destroy(); //释放资源
                        interstAd = null;
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (DEBUG) {
                            showMsg("\u63d2\u5c4f\u5e7f\u544a\u88ab\u70b9\u51fb");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (DEBUG) {
                            showMsg("\u63d2\u5c4f\u5e7f\u544a\u5c55\u793a");
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (DEBUG) {
                            showMsg("\u63d2\u5c4f\u6e32\u67d3\u51fa\u9519" + msg + " code:" + code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (DEBUG) {
                            showMsg("\u63d2\u5c4f\u6e32\u67d3\u6210\u529f");
                            // The show goes to the activity captured by the outer call.
                            interstAd.showInteractionExpressAd(activity);
                        }
                    }
                });
            }
        });
    }

    /**
     * Places the banner view only after a successful render, replacing whatever the container
     * held, and attaches the built-in dislike dialog, which empties the same container.
     */
    private void bindBannerAdListener(Activity activity,TTNativeExpressAd ad, RelativeLayout container){
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if(DEBUG){
                    showMsg("Banner \u5e7f\u544a\u88ab\u70b9\u51fb");
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if(DEBUG){
                    showMsg("Banner \u5e7f\u544a\u5c55\u793a");
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if(DEBUG){
                    showMsg("Banner render fail:" + msg + " code:" + code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if(DEBUG){
                    showMsg("Banner \u6e32\u67d3\u6210\u529f");
                }
                // Clearing first means each render replaces, rather than stacks on, the
                // container's views.
                container.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The banner keeps its own wrapped size and is centered horizontally in the
                // container.
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                container.addView(view, layoutParams);
            }
        });
        //dislike设置
        bindDislike(activity, ad, false, container);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * 设置广告的不喜欢
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad, boolean customStyle, RelativeLayout container) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    MobclickAgent.onEvent(activity,"dislike_select",""+filterWord.getName());
                    showMsg("\u70b9\u51fb " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                showMsg("\u70b9\u51fb " + value);
                MobclickAgent.onEvent(activity,"dislike_select",""+value);
                //用户选择不喜欢原因后，移除广告展示
                container.removeAllViews();
            }

            @Override
            public void onCancel() {
                showMsg("\u70b9\u51fb\u53d6\u6d88 ");
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    /**
     * Starts the SDK only for the first instance, using the shared SDK.isCSJInited flag and the
     * app name from resources. Every instance then samples the screen to set isHorizon.
     */
    public CSJSdk(Context context){
        if(!SDK.isCSJInited){
            // Set before init runs so that later instances skip initialization.
            SDK.isCSJInited = true;
            String name = context.getResources().getString(R.string.app_name);
            TTAdSdk.init(context, buildConfig(Config.CSJ_APP_ID,name));
            showMsg("sdk_version:" + TTAdSdk.getAdManager().getSDKVersion());
        }

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // Only width strictly greater than height counts as landscape, so a square screen gets
        // portrait sizes. The value reflects the orientation at construction only.
        isHorizon = metrics.widthPixels>metrics.heightPixels;
    }

    /**
     * Builds the process-wide settings passed to TTAdSdk.init: app id and display name, dark title
     * bar, and SDK debug output off.
     */
    private TTAdConfig buildConfig(String appId, String name) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(name)
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build();
    }

    /**
     * Loads up to three feed ads, picks one by rotating feed_index, destroys the rest and puts the
     * rendered view into the container. The container is emptied right away, and again on a load
     * error, so it stays empty until a new ad renders.
     */
    public void loadExpressAd(Activity activity, String AdId, RelativeLayout mExpressContainer) {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mExpressContainer.removeAllViews();
        // Screen width in dp less 20; for example, a screen that converts to 360 gives a 340 dp
        // wide slot.
        float expressViewWidth = Util.pxToDp(activity.getResources().getDisplayMetrics().widthPixels);
        expressViewWidth -= 20;
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdId)
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (DEBUG) {
                    showMsg("expressAd load error : " + code + ", " + message);
                    mExpressContainer.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Wraps an index that ran past a shorter batch: with feed_index 4 and three ads it
                // becomes 1; an index already in range is used as is.
                if(feed_index>=ads.size()){
                    feed_index = feed_index%ads.size();
                }
                TTNativeExpressAd mTTAd = ads.get(feed_index);
                // After picking index 1 of three, the next load starts at 2, then 3 wraps to 0.
                feed_index++;
                // The rest of the batch is never shown, so it is released.
                for (TTNativeExpressAd unused : ads) {
                    if (unused != mTTAd) {
                        unused.destroy();
                    }
                }
                //设置广告互动监听回调
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (DEBUG) {
                            showMsg("nativeAd  \u5e7f\u544a\u88ab\u70b9\u51fb");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (DEBUG) {
                            showMsg("nativeAd  \u5e7f\u544a\u5c55\u793a");
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (DEBUG) {
                            showMsg("nativeAd  \u6e32\u67d3\u5931\u8d25:" + msg + " code:" + code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (DEBUG) {
                            showMsg("nativeAd  \u6e32\u67d3\u6210\u529f");
                        }
                        // Emptied again so the new view replaces, rather than stacks on, earlier
                        // content.
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                    }
                });
                //dislike设置
                bindDislike(activity, mTTAd, false, mExpressContainer);
                mTTAd.render();
            }
        });
    }

    /**
     * Needs both a held ad and the cached flag, so an ad that has loaded but not yet cached
     * reports false.
     */
    public boolean isVideoReady(){
        return mttRewardVideoAd!=null && isVideoAdReady;
    }

    /**
     * Stores the callback before posting the show, so reward verification reports to this caller.
     * On the UI thread it plays any held ad, even one not yet cached, and does nothing when none
     * is held.
     */
    public void showRewardVideo(Activity activity, VideoCallBack callBack){
        videoCallBack = callBack;
        activity.runOnUiThread(()->{
            if(mttRewardVideoAd != null){
                mttRewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }

    public void loadRewardAd(String rewardId){
        // Uses the application context, so the rewarded loader depends on no activity.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(SDK.getInstance().application.getApplicationContext());
        // Stored for the reload in onAdClose.
        this.rewardId=rewardId;
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)//期望模板广告view的size,单位dp
                .setRewardName("\u91d1\u5e01") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(rewardId)//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
       //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if(DEBUG){
                    showMsg(message);
                }
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {
                isVideoAdReady = true;
                showMsg("rewardVideoAd video cached");
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                showMsg("rewardVideoAd loaded");
                // The ad is held as soon as its material loads; isVideoAdReady waits for
                // onRewardVideoCached.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        if(DEBUG) {
                            showMsg("rewardVideoAd show");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if(DEBUG) {
                            showMsg("rewardVideoAd bar click");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if(DEBUG) {
                            showMsg("rewardVideoAd close");
                            // Clearing both fields keeps isVideoReady false until the next ad
                            // loads and caches; the reload reuses the stored slot id.
                            isVideoAdReady = false;
                            mttRewardVideoAd = null;
                            loadRewardAd(CSJSdk.this.rewardId);
                        }
                    }
                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        if(DEBUG) {
                            showMsg("rewardVideoAd complete");
                        }
                    }
                    @Override
                    public void onVideoError() {
                        if(DEBUG) {
                            showMsg("rewardVideoAd error");
                        }
                    }
                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // The callback fires only for a verified reward without an error. The
                        // error code and message are not logged.
                        if(videoCallBack != null && rewardVerify && errorCode == 0){
                            videoCallBack.onVideoFinished();
                        }
                        if(DEBUG) {
                            showMsg("verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName );
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if(DEBUG) {
                            showMsg("rewardVideoAd has onSkippedVideo");
                        }
                    }
                });
            }
        });
    }


    /**
     * Logs at info level under TAG.
     */
    private void showMsg(String msg){
        Log.i(TAG, msg);
    }
}

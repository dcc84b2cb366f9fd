// Local stand-in for the maker's ad wrapper (com.perfectgames.mysdk) SDK: the object behind
// MyApplication.mSdk; ads go through the project's own CSJSdk.
package com.perfectgames.mysdk;

import android.app.Activity;
import android.app.Application;

import com.mivoria.ads.CSJSdk;

public class SDK {
    public static boolean isCSJInited;
    private static SDK instance;

    public Application application;
    private CSJSdk csjSdk;
    private Activity currentActivity;

    private SDK() {
    }

    public static synchronized SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        csjSdk = new CSJSdk(application);
    }

    public void onResume(Activity activity) {
        currentActivity = activity;
    }

    public void onPause(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void onBackKeyPress(Activity activity) {
        activity.finish();
    }

    /** Ads are on, so features locked behind a reward video stay locked until one is watched. */
    public boolean isAdOpen() {
        return true;
    }

    public void loadRewardVideo() {
        csjSdk.loadRewardAd(Config.CSJ_REWARD_ID);
    }

    public void showRewardVideo(Activity activity, VideoCallBack callBack) {
        csjSdk.showRewardVideo(activity, callBack);
    }
}

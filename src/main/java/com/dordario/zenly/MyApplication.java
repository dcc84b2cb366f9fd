/*
 * Initialises process-wide services once in onCreate: the logger, then the Friends subclass
 * registration ahead of backend set-up, then chat with the same app id and key, the ad SDK and the
 * login state. A lifecycle callback counts started activities. When the count drops to zero
 * outside a configuration change, it marks the app as backgrounded and posts an event. The next
 * start of any activity clears the flag and posts the opposite event. The static instance and mSdk
 * are assigned only in onCreate, so they are null before it runs.
 */
package com.dordario.zenly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.leancloud.AVOSCloud;
import cn.leancloud.AVObject;
import cn.leancloud.chatkit.LCChatKit;

import com.dordario.zenly.avobjects.Friends;
import com.dordario.zenly.data.State;
import com.dordario.zenly.event.RunStateSwitchEvent;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.perfectgames.mysdk.SDK;

import de.greenrobot.event.EventBus;

/**
 * Sets up logging, the backend (LeanCloud with the settings in settings.xml; the system property
 * zenly.server overrides the URL), chat, the ad wrapper and the login state, and posts
 * RunStateSwitchEvent when the app goes to the background and when it comes back.
 */
public class MyApplication extends Application {
    public static final String SERVER_URL_PROPERTY = "zenly.server";

    private static MyApplication instance;

    public static SDK mSdk;

    /**
     * Number of activities between onStart and onStop; when one activity replaces another the new
     * one starts before the old one stops, so the count stays above zero.
     */
    private int startedActivities = 0;
    /**
     * Set only by a stop that brings the count to zero, so the very first start after launch posts
     * nothing.
     */
    private boolean inBackground = false;

    public static Context getContext() {
        return instance;
    }

    public static MyApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getContext and get already return this for anything run after this
        // point, including the initialisers below.
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());

        // Registered before the backend is initialised so Friends results come back as that
        // subclass.
        AVObject.registerSubclass(Friends.class);
        String appId = getString(R.string.lc_app_id);
        String appKey = getString(R.string.lc_app_key);
        AVOSCloud.initialize(this, appId, appKey,
                System.getProperty(SERVER_URL_PROPERTY, getString(R.string.lc_server_url)));
        LCChatKit.getInstance().init(this, appId, appKey);

        mSdk = SDK.getInstance();
        mSdk.init(this);

        // Runs after the backend is ready; when a user is cached, LauncherActivity keeps waiting
        // until this sets isLogin or isLoginFail.
        State.getInstance().init();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                if (inBackground) {
                    inBackground = false;
                    EventBus.getDefault().post(new RunStateSwitchEvent(false));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // A stop caused by rotation is skipped because the recreated activity starts again
                // at once; the count still goes down and that start brings it back up.
                if (startedActivities == 0 && !activity.isChangingConfigurations()) {
                    inBackground = true;
                    EventBus.getDefault().post(new RunStateSwitchEvent(true));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Loads the reward video that unlocks adding a friend.
     */
    public void initVideo() {
        mSdk.loadRewardVideo();
    }
}

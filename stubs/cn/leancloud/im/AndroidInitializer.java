// Local stand-in for cn.leancloud.im.AndroidInitializer of LeanCloud realtime-android (not served).
// storage-android's AVOSCloud.initialize calls init(Context) by reflection.
package cn.leancloud.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

import cn.leancloud.AVException;
import cn.leancloud.cache.SystemSetting;
import cn.leancloud.callback.AVCallback;
import cn.leancloud.codec.MD5;
import cn.leancloud.core.AppConfiguration;
import cn.leancloud.internal.ThreadModel;
import cn.leancloud.livequery.AVLiveQueryEventHandler;
import cn.leancloud.session.AVConnectionManager;
import cn.leancloud.utils.StringUtil;

public final class AndroidInitializer {
    private static final String TAG = "AndroidInitializer";
    private static final String LIVEQUERY_ZONE = "livequery_keyzone";
    private static final String SUBSCRIBE_ID = "subscribeId";

    private AndroidInitializer() {
    }

    public static void init(Context context) {
        // IM and LiveQuery handlers run on the main thread, like operation callbacks do.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadModel.MainThreadChecker checker = new ThreadModel.MainThreadChecker() {
            @Override
            public boolean isMainThread() {
                return Looper.myLooper() == Looper.getMainLooper();
            }
        };
        ThreadModel.ThreadShuttle shuttle = new ThreadModel.ThreadShuttle() {
            @Override
            public void launch(Runnable runnable) {
                mainHandler.post(runnable);
            }
        };
        AVIMEventHandler.setMainThreadChecker(checker, shuttle);
        AVLiveQueryEventHandler.setMainThreadChecker(checker, shuttle);

        // realtime-core 6.0.5 would compute the LiveQuery subscribe id with a method storage-core 6.5
        // no longer has; a stored id is read first, so keep one (made once, like the SDK makes it).
        SystemSetting setting = AppConfiguration.getDefaultSetting();
        if (setting != null && StringUtil.isEmpty(setting.getString(LIVEQUERY_ZONE, SUBSCRIBE_ID, ""))) {
            setting.saveString(LIVEQUERY_ZONE, SUBSCRIBE_ID,
                    MD5.computeMD5(context.getPackageName() + UUID.randomUUID().toString()));
        }

        AVConnectionManager.getInstance().startConnection(new AVCallback<Object>() {
            @Override
            protected void internalDone0(Object o, AVException e) {
                if (e != null) {
                    Log.w(TAG, "realtime connection failed: " + e.getMessage());
                } else {
                    Log.d(TAG, "realtime connection open");
                }
            }
        });
    }
}

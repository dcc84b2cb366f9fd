/*
 * Process-wide singleton holding the login flags and the current user's data. init restores a
 * cached LeanCloud session. login then wraps the user and, if it has no userInfo, attaches a new
 * one and saves the user. checkUserInfo refetches the user and sets isLogin only when the account
 * is neither deleted nor cancelled. Each onError path and the deleted or cancelled check go
 * through setLoginFail, which clears currUserData and sets isLoginFail. The class also keeps an
 * in-memory location object and a privacy flag stored in the "settings" preferences file.
 */
package com.dordario.zenly.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.dordario.zenly.MyApplication;
import com.dordario.zenly.lc.LCObserver;
import com.perfectgames.mysdk.Util;

public class State {
    /**
     * Created when the class loads, which also opens the preferences below, so
     * MyApplication.getContext() must already return a context the first time State is touched.
     */
    private static final State instance = new State();

    public boolean isTest = false;

    public boolean isLogin = false;

    public boolean isLoginFail = false;

    public UserData currUserData;

    private String SETTING_FILE = "settings";
    private String OPEN_SETTING_TIME = "open_setting_time";
    public SharedPreferences configPreferences = MyApplication.getContext().getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
    /**
     * One editor is reused for every write; setPrivacy commits synchronously.
     */
    SharedPreferences.Editor configEditor = configPreferences.edit();

    public static State getInstance() {
        return instance;
    }

    public void init() {
        getCurrentUser();
    }

    /**
     * Restores a cached session on a background thread; with no cached user nothing happens and
     * isLogin stays false, and a session the server refuses ends as a login failure.
     */
    private void getCurrentUser() {
        final AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sending the cached session token to the server checks it there; only the
                    // user returned by this call goes on to login.
                    AVUser.becomeWithSessionTokenInBackground(currentUser.getSessionToken()).subscribe(new LCObserver<AVUser>() {

                        @Override
                        public void onNext(AVUser avUser) {
                            login(avUser);
                        }

                        @Override
                        public void onError(Throwable e) {
                            setLoginFail();
                        }
                    });
                }
            }).start();
        }
    }

    public static void login(final AVUser avUser) {
        // Set before the async steps, so currUserData is non-null while the save and fetch run
        // even though isLogin is still false.
        State.getInstance().currUserData = new UserData(avUser);
        if (State.getInstance().currUserData.getUserInfo() == null) {
            // setUserInfo returns the UserData, so the save called here is the user's own save,
            // which carries the new userInfo pointer; a cancelled user makes save report an error,
            // and login then fails.
            State.getInstance().currUserData.setUserInfo(new UserInfoData().setUser(avUser).getUserInfo()).save(new LCObserver<AVObject>() {
                @Override
                public void onNext(AVObject avObject) {
                    checkUserInfo(avUser);
                }

                @Override
                public void onError(Throwable e) {
                    setLoginFail();
                }
            });
        } else {
            checkUserInfo(avUser);
        }
    }

    private static void checkUserInfo(final AVUser user) {
        // Refetches the user and asks for userImg and userInfo to be included, so the delete flag
        // is read from the server copy.
        user.fetchInBackground("userImg,userInfo").subscribe(new LCObserver<AVObject>() {
            @Override
            public void onNext(AVObject avObject) {
                if (avObject != null) {
                    // Rebuilt from the fetched object so that its UserInfoData wraps the fetched
                    // userInfo.
                    State.getInstance().currUserData = new UserData((AVUser) avObject);
                    if (State.getInstance().currUserData.isDel()||State.getInstance().currUserData.isCancelled()) {
                        setLoginFail();
                    } else {
                        State.getInstance().isLogin = true;
                        State.getInstance().isLoginFail = false;
                    }
                } else {
                    setLoginFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                setLoginFail();
            }
        });
    }

    public static void logOut() {
        // Acts only while logged in; after a failed login the flags are left as they are.
        if (State.getInstance().isLogin) {
            AVUser.logOut();
            State.getInstance().isLogin = false;
            State.getInstance().currUserData = null;
            // isLoginFail is also set by a deliberate logout, so it does not by itself tell a
            // failure from a logout.
            State.getInstance().isLoginFail = true;
        }
    }

    private static void setLoginFail() {
        State.getInstance().isLogin = false;
        State.getInstance().currUserData = null;
        State.getInstance().isLoginFail = true;
        // The toast may run on a thread with no Looper; there it is handed to the main thread.
        try {
            Util.showRedToast("登录失败");
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> Util.showRedToast("登录失败"));
        }
    }

    AVObject currentLocation;
    /**
     * Held only in memory; nothing here saves or persists it.
     */
    public AVObject getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(final AVObject location) {
        this.currentLocation = location;

    }
    public boolean getPrivacy(){
        // False until setPrivacy has run once; nothing here sets it back to false.
        return configPreferences.getBoolean("show_privacy",false);
    }

    public void setPrivacy(){
        configEditor.putBoolean("show_privacy",true).commit();
    }
}

package com.dordario.zenly.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.leancloud.AVUser;

import com.dordario.zenly.data.State;

/**
 * Start screen: MainActivity reads State.isLogin once in onCreate, so with a cached user this
 * waits until State has restored the session (or failed to) before opening it.
 */
public class LauncherActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openWhenReady();
    }

    private void openWhenReady() {
        // With no cached user there is nothing to wait for. Otherwise, wait until State has either
        // restored the session or failed to.
        if (AVUser.getCurrentUser() == null || State.getInstance().isLogin || State.getInstance().isLoginFail) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // Checks every 100 ms, with no time limit, until one of those holds.
            handler.postDelayed(this::openWhenReady, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling so a destroyed launcher cannot open MainActivity later.
        handler.removeCallbacksAndMessages(null);
    }
}

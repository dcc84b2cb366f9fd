/*
 * Base for the app's screens: onCreate sets the content view from the subclass's getLayoutView,
 * styles the status bar, then calls init. Subclasses must therefore inflate their binding in
 * getLayoutView before init uses it. Resume and pause are also passed on to the shared SDK object.
 */
package com.dordario.zenly.pages;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.dordario.zenly.MyApplication;
import com.dordario.zenly.R;

public abstract class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutView());

        ImmersionBar.with(this)
                .statusBarColor(getStatusBarColor())
                .fitsSystemWindows(true)
                .init();

        // init runs last, after the view is attached and the status bar is set, so bound views
        // exist by the time handlers are wired.
        init();
    }

    abstract View getLayoutView();

    /**
     * Returns a colour resource id, not a colour value; subclasses override it to change the
     * status bar colour.
     */
    public int getStatusBarColor() {
        return R.color.main_color;
    }

    abstract void init();

    public void clickToFinish(View view) {
        view.setOnClickListener((v) -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.mSdk.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.mSdk.onPause(this);
    }
}

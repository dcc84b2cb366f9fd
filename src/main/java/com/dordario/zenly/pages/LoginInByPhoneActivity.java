/*
 * Phone-number login screen. The user requests an SMS code, which is sent only if the daily limit
 * allows it and the number passes validation, then logs in or signs up with number and code in one
 * server call. Each successful send stores its time in preferences and starts a 60 second
 * countdown that disables the send button; init reads that time back, so a reopened screen resumes
 * what is left of the cooldown. After login, users without a usable nickname go to the profile
 * screen, and the user's UserLocation row is looked up or created and kept in shared state.
 */
package com.dordario.zenly.pages;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;
import cn.leancloud.sms.AVSMS;
import cn.leancloud.sms.AVSMSOption;
import cn.leancloud.types.AVNull;

import com.dordario.zenly.R;
import com.dordario.zenly.data.State;
import com.dordario.zenly.databinding.ActivityLoginByPhoneBinding;
import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.utils.MyUtil;
import com.dordario.zenly.utils.PublishLimit;
import com.orhanobut.logger.Logger;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.PrivacyDialog;
import com.sdiread.kt.util.util.SpanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginInByPhoneActivity extends BaseActivity {

    /**
     * Preference key for the wall-clock time in milliseconds of the last successful code send;
     * stored in preferences, it outlives the activity, so the cooldown survives reopening the
     * screen.
     */
    private static final String LAST_COUNT_DOWN_TIME = "last_count_down_time";

    private EditText etPhoneNum; // 手机号输入框

    private TextView btnGetVerifyCode; // 获取验证码按钮

    private EditText etVerifyCode; // 验证码输入框

    private TextView btnLogin; // 登录按钮

    private TextView tvPrivacy; // 隐私相关

    /**
     * Kept so onDestroy can cancel a running countdown; each new countdown replaces the reference.
     */
    CountDownTimer countDownTimer;

    ActivityLoginByPhoneBinding binding;

    @Override
    View getLayoutView() {
        binding = ActivityLoginByPhoneBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        etPhoneNum = binding.etPhoneNum;
        btnGetVerifyCode = binding.btnGetVerifyCode;
        etVerifyCode = binding.etVerifyCode;
        btnLogin = binding.btnLogin;
        tvPrivacy = binding.tvPrivacy;
        clickToFinish(binding.btnBack);

        btnGetVerifyCode.setOnClickListener(v -> {
            // The daily limit is checked first and counted only in postVerifyCode after a send
            // succeeds, so failed sends do not use up the allowance.
            if (!PublishLimit.getInstance().SMSEnable()) {
                Util.showRedToast("今日验证码发送已达上限，请明天再尝试！");
                return;
            }
            // 校验 手机号
            if (MyUtil.checkPhoneNumber(etPhoneNum.getText().toString())) {
                // When checkPhoneNumber returns false, nothing is sent from this handler.
                postVerifyCode(etPhoneNum.getText().toString());
            }
        });
        // Seconds left of the 60 s cooldown: a send 45 000 ms ago leaves 15. With no saved time
        // the default 0 makes it negative, so no countdown runs.
        int leftSecond = (int) ((State.getInstance().configPreferences.getLong(LAST_COUNT_DOWN_TIME,
                0) + 60 * 1000 - System.currentTimeMillis()) / 1000);
        // Only a positive remainder resumes the countdown, for the shorter length and without
        // writing a new send time.
        if (leftSecond > 0) {
            countDown(leftSecond);
        }

        // Login requires only a valid number; the code is sent as typed, and the server decides
        // whether it matches and whether to sign up or log in.
        btnLogin.setOnClickListener(v -> {
            // 校验 手机号
            if (MyUtil.checkPhoneNumber(etPhoneNum.getText().toString())) {
                // LeanCloud 服务端校验是否需要注册 登录
                AVUser.signUpOrLoginByMobilePhoneInBackground("+86" + etPhoneNum.getText().toString(),
                        etVerifyCode.getText().toString()).subscribe(new LCObserver<AVUser>() {
                    public void onNext(AVUser user) {
                        Util.showGreenToast("登录成功");
                        Logger.d("登录成功, user: " + user);
                        // The user goes into shared state here, before checkLocationLog reads it
                        // below.
                        State.login(user);
                        // A null, empty or placeholder nickname counts as no profile; null is
                        // tested first so equals is never called on null.
                        if (user.getString("nickname") == null ||
                                user.getString("nickname").equals("") ||
                                user.getString("nickname").equals("没有设置")) {
                            startActivity(new Intent(LoginInByPhoneActivity.this, NewUserAddInfoActivity.class)); // 转到设置信息页面
                        }
                        // Runs in both cases, so this screen closes after every successful login,
                        // leaving the profile screen on top when it was started.
                        finish();

                        // finish only schedules the close, so this still runs and starts its
                        // background query.
                        checkLocationLog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Wrong codes and network errors both end here with the same toast, and
                        // the screen stays open for another try.
                        Util.showRedToast("登录失败");
                        Logger.d("登录失败" + e.getMessage());
                    }
                });
            }

        });

        // 创建链式调用构造器
        SpannableStringBuilder spannableBuilder = new SpanUtils()
                .append("注册/登录代表您已阅读并同意")
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Both links open WebViewActivity with title and url extras; the two
                        // handlers differ only in those values.
                        Intent intent = new Intent(LoginInByPhoneActivity.this, WebViewActivity.class);
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("url", PrivacyDialog.getUserUrl());
                        startActivity(intent);
                    }
                }).setForegroundColor(Color.parseColor("#E74841"))
                .append("和")
                .append("《隐私政策》")
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Intent intent = new Intent(LoginInByPhoneActivity.this, WebViewActivity.class);
                                intent.putExtra("title", "隐私政策");
                                intent.putExtra("url", PrivacyDialog.getPrivacyUrl());
                                startActivity(intent);
                            }
                        }).setForegroundColor(Color.parseColor("#E74841"))
                .append("的内容")
                .create();

        tvPrivacy.setText(spannableBuilder);
        // 设置链接颜色，并使链接文字可点击
        tvPrivacy.setLinkTextColor(Color.parseColor("#E74841"));
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would open.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 向手机号发送验证码
     */
    private void postVerifyCode(String phoneNum) {
        // 自定义签名与模板
        AVSMSOption option = new AVSMSOption();
        // The server sends the code using this template and signature, and the env map fills the
        // template's variable.
        option.setTemplateName("zen_login");
        option.setSignatureName("星河科技");
        // 业务账号 key-value 映射
        Map<String, Object> envMap = new HashMap<>();
        envMap.put("apk_name", "情侣定位");
        option.setEnvMap(envMap);

        // The +86 prefix is added here as it is at login, so both calls use the same form of the
        // number.
        AVSMS.requestSMSCodeInBackground("+86" + phoneNum, option).subscribe(new LCObserver<AVNull>() {

            @Override
            public void onNext(@NonNull AVNull avNull) {
                // 记录本次验证码发送
                PublishLimit.getInstance().doSMS();
                Util.showGreenToast("验证码已发送");
                // Only a successful send starts the cooldown, so a failed request leaves the
                // button clickable.
                countDown();
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                Util.showRedToast("验证码发送失败");
            }
        });
    }


    /**
     * 验证码发送 倒计时
     */
    private void countDown() {
        //记录上次 倒计时时间
        State.getInstance().configPreferences.edit()
                .putLong(LAST_COUNT_DOWN_TIME, System.currentTimeMillis()).apply();

        // The time is saved before the timer starts; init measures the remaining cooldown against
        // it using the same 60 seconds.
        countDown(60);
    }

    /**
     * Disables and greys the send button, shows the seconds left once a second, then restores the
     * button. With second set to 15, the label starts at 15 and onFinish fires after 15 000 ms.
     */
    private void countDown(int second) {
        btnGetVerifyCode.setText(String.format("%d秒后重发", second)); // 初始化按钮的倒计时
        btnGetVerifyCode.setClickable(false); // 暂时设置为用户不可点击
        setBgTint(btnGetVerifyCode, R.color.gray_999); // 暂时设置背景为灰色
        countDownTimer = new CountDownTimer(second * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so a tick with 14 800 ms left shows 14.
                btnGetVerifyCode.setText(String.format("%d秒后重发", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                btnGetVerifyCode.setText("重新获取"); // 初始化按钮的倒计时
                btnGetVerifyCode.setClickable(true); // 恢复为用户可点击
                setBgTint(btnGetVerifyCode, R.color.main_color);
            }
        };
        countDownTimer.start();
    }

    /**
     * 设置背景色
     */
    private void setBgTint(View view, int color) {
        // Below Lollipop the tint is skipped, so the button keeps its layout background and only
        // its text and clickability change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(color)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a countdown has started, so it may be null; cancelling stops
        // onTick and onFinish from touching the button after the screen is gone.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 检查 用户位置记录表
     */
    final void checkLocationLog() {
        // 如果用户没有登录，不执行以下 数据库操作 (State.login sets the user at once, isLogin only
        // after its fetch returns, so this runs right after login)
        if (State.getInstance().currUserData == null) return;
        // Read once: a refused session clears currUserData before the callbacks run.
        AVUser user = State.getInstance().currUserData.getUser();
        // Looks up the user's UserLocation row: the first match becomes the current location, and
        // when there is none a new row holding only the user is saved and then used.
        AVQuery<AVObject> query = new AVQuery<>("UserLocation");
        query.whereEqualTo("user", user);
        query.findInBackground().subscribe(new LCObserver<List<AVObject>>() {
            @Override
            public void onNext(List<AVObject> avObjects) {
                if (avObjects != null && avObjects.size() != 0) {
                    // When one user has several rows they are not merged; get(0) takes whichever
                    // row the query returned first.
                    State.getInstance().setCurrentLocation(avObjects.get(0));
                } else {
                    AVObject currUserLocationData = new AVObject("UserLocation");
                    currUserLocationData.put("user", user);
                    currUserLocationData.saveInBackground().subscribe(new LCObserver<AVObject>() {

                        @Override
                        public void onNext(AVObject avObject) {
                            State.getInstance().setCurrentLocation(avObject);
                        }

                        // Save and query errors are both ignored: the current location stays unset
                        // and no message is shown.
                        @Override
                        public void onError(Throwable e) {

                        }
                    });

                }
            }

            @Override
            public void onError(Throwable throwable) { }
        });
    }
}

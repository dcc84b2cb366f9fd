/*
 * Second step of a phone login: launch opens this screen with the phone number in an intent extra,
 * and the verify button sends that number with the typed code in one call that signs the user up
 * or logs them in. Success opens the main screen and closes this one; failure shows a toast and
 * keeps the screen open for another try.
 */
package com.dordario.zenly.pages;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.leancloud.AVUser;

import com.dordario.zenly.databinding.ActivityLoginInputVerifyCodeBinding;
import com.dordario.zenly.lc.LCObserver;
import com.orhanobut.logger.Logger;
import com.perfectgames.mysdk.Util;

public class LoginInputVerifyCodeActivity extends BaseActivity {

    /**
     * Intent extra key used by both launch and the click handler; the number only arrives if the
     * two use the same key.
     */
    public static final String TAG_PHONE_NUM = "TAG_PHONE_NUM";

    private EditText etVerifyCode; // 验证码输入框

    private Button btnVerify;

    /**
     * 跳转到此页面
     */
    public static void launch(Context context, String phoneNum) {
        Intent intent = new Intent(context, LoginInputVerifyCodeActivity.class);
        intent.putExtra(TAG_PHONE_NUM, phoneNum);
        context.startActivity(intent);
    }

    ActivityLoginInputVerifyCodeBinding binding;

    @Override
    View getLayoutView() {
        binding = ActivityLoginInputVerifyCodeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        etVerifyCode = binding.etVerifyCode;
        btnVerify = binding.btnVerify;
        // The number is read from the intent on each tap rather than stored when the screen opens.
        btnVerify.setOnClickListener(v -> {
            // 通过 AVUser.signUpOrLoginByMobilePhoneInBackground 验证并关联手机号、注册或者登录
            verifySMSCode(getIntent().getStringExtra(TAG_PHONE_NUM), etVerifyCode.getText().toString());
        });
    }

    /**
     * 验证验证码，并且 关联手机号、注册或者登录
     */
    private void verifySMSCode(String phoneNum, String smsCode) {
        // The number is sent exactly as it came in the extra; no country prefix is added here.
        AVUser.signUpOrLoginByMobilePhoneInBackground(phoneNum, smsCode)
                .subscribe(new LCObserver<AVUser>() {
                    public void onNext(AVUser user) {
                        Logger.d("登录成功, user: " + user);
                        startActivity(new Intent(LoginInputVerifyCodeActivity.this, MainActivity.class));
                        // Finishing after starting MainActivity takes this screen off the back
                        // stack, so back does not return to it.
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Util.showRedToast("登录失败");
                        Logger.d("登录失败" + throwable.getMessage());
                    }
                });
    }
}

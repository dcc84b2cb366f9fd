/*
 * Logs in with a user name and password, then chains three background steps, each started by the
 * previous one's success: the log-in, saving this device's installation record, and storing that
 * installation id on the user. A failure at any step shows a toast and stops the chain. The second
 * button opens the phone login screen.
 */
package com.dordario.zenly.pages;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.leancloud.AVInstallation;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.dordario.zenly.databinding.ActivityLoginByUserNameBinding;
import com.dordario.zenly.lc.LCObserver;
import com.orhanobut.logger.Logger;
import com.perfectgames.mysdk.Util;

public class LoginByUserNameActivity extends BaseActivity {
    private ActivityLoginByUserNameBinding binding;

    /**
     * Set to the activity in init so the nested observers can build intents without qualifying
     * this.
     */
    Context context;

    @Override
    void init() {
        context = this;

        initClick();
    }

    @Override
    View getLayoutView() {
        binding = ActivityLoginByUserNameBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void initClick() {
        binding.btnLogin.setOnClickListener(view -> {
            // Both fields are read at tap time and sent as typed; empty fields are not checked
            // here and go to the server as they are.
            AVUser.logIn(binding.etUsername.getText().toString(), binding.etPassword.getText().toString())
                    .subscribe(new LCObserver<AVUser>() {
                        @Override
                        public void onNext(AVUser user) {
                            // 存储 installationId
                            AVInstallation.getCurrentInstallation().saveInBackground().subscribe(new LCObserver<AVObject>() {
                                @Override
                                public void onNext(AVObject avObject) {
                                    // The id is read only after the installation save succeeds, so
                                    // the value stored on the user belongs to an installation that
                                    // is already saved.
                                    String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
                                    Logger.d("保存 installationId成功：" + installationId);

                                    // 关联  installationId
                                    user.put("installationId", installationId);
                                    // put only changes the local user object; this save is what
                                    // writes installationId to the stored user.
                                    user.saveInBackground().subscribe(new LCObserver<AVObject>() {
                                        @Override
                                        public void onNext(AVObject avObjectUser) {
                                            Logger.d("关联installationId成功 user：" + user.toString());
                                            // The main screen opens only after both saves succeed;
                                            // if either fails the user stays on this screen and
                                            // is told so.
                                            startActivity(new Intent(context, MainActivity.class));
                                            finish();
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            Util.showRedToast("关联设备失败，请重试");
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    System.out.println("保存失败，错误信息：" + throwable.getMessage());
                                    Util.showRedToast("保存设备信息失败，请重试");
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Only a failed log-in ends here; errors in the two later saves are
                            // handled by their own observers.
                            Util.showRedToast("登录失败");
                            Logger.d(throwable.getMessage());
                        }
                    });
        });
        // Opens the phone screen on top of this one, which stays in the back stack.
        binding.btnLoginByPhone.setOnClickListener(view -> {
            startActivity(new Intent(context, LoginInByPhoneActivity.class));
        });
    }
}

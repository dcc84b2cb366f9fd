/*
 * Settings screen that shows the signed-in user's nickname, invite code and avatar, and leads to
 * profile editing, contacts, the agreement and privacy pages, feedback, logout, account deletion
 * and a test-mode switch. Click handlers are attached in init. The profile header is refreshed
 * from the shared State singleton on every onResume, so edits made on other screens show up when
 * the user returns. Logout and deletion both reset State's currUserData and isLogin and call
 * AVUser.logOut. Deletion first saves a cancelled flag to the server. The test-mode row flips
 * State.isTest and broadcasts the change over EventBus.
 */
package com.dordario.zenly.pages;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.dordario.zenly.R;
import com.dordario.zenly.data.State;
import com.dordario.zenly.data.UserData;
import com.dordario.zenly.databinding.ActivitySettingBinding;
import com.dordario.zenly.event.TestModeSwitchEvent;
import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.utils.ImageLoaderUtils;
import com.dordario.zenly.utils.MyUtil;
import com.dordario.zenly.widgets.MyDialog;
import com.orhanobut.logger.Logger;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.PrivacyDialog;
import com.sdiread.kt.util.util.ConvertUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity {
    /**
     * Set to this activity in init and used by the contacts handler to build its Intent.
     */
    private Context context;
    private ActivitySettingBinding binding;
    private static final String TAG = "SettingActivity";
    @Override
    View getLayoutView() {
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        context = this;
        initClick();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinding on each resume rather than once lets the header pick up changes made in
        // UserInfoModifyActivity after the user navigates back.
        bindData();
    }

    /**
     * Chooses the signed-in or guest layout depending on whether State holds a UserData with a
     * non-null user. The logout button and delete row are shown only when signed in. The guest
     * avatar uses the placeholder drawable for both image and fallback, with 20 dp converted to
     * pixels as the rounding value.
     */
    void bindData(){
        // 获取当前用户信息
        UserData uData = State.getInstance().currUserData;
        if(uData != null && uData.getUser() != null){
            binding.tvNickname.setText(uData.getNickName());
            binding.tvInviteCode.setText(uData.getInviteCode());
            ImageLoaderUtils.loadRoundImage(this,
                    uData.getUserImgThumb(),
                    R.drawable.icon_placeholder_avatar,
                    ConvertUtils.dp2px(20),
                    binding.ivAvatar);
            binding.btnLogout.setVisibility(View.VISIBLE);
            binding.llDel.setVisibility(View.VISIBLE);
        }else{
            binding.tvNickname.setText("未登录");
            binding.btnLogout.setVisibility(View.GONE);
            binding.llDel.setVisibility(View.GONE);
            ImageLoaderUtils.loadRoundImage(this,
                    R.drawable.icon_placeholder_avatar,
                    R.drawable.icon_placeholder_avatar,
                    ConvertUtils.dp2px(20),
                    binding.ivAvatar);
        }
    }
    void initClick(){
        binding.llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile editor opens only when checkLogin returns true.
                if(MyUtil.checkLogin(SettingActivity.this,"")){
                    startActivity(new Intent(SettingActivity.this, UserInfoModifyActivity.class));
                }
            }
        });

        binding.btnLogout.setOnClickListener(v -> {
            AVUser currentUser = AVUser.getCurrentUser();
            if(null != currentUser) {
                Logger.d("当前用户为 " + currentUser);
                // 注销当前用户
                State.logOut();
                Logger.d("已注销当前用户");
                finish();
            } else {
                Logger.d("当前用户为空，请运行登录的例子，登录一个用户");
            }
        });

        binding.llDel.setOnClickListener(v -> {
            // Returns early unless checkLogin reports a signed-in user, so the deletion dialog
            // never opens for a guest.
            if(!MyUtil.checkLogin(this,"注销账号")) return;

            MyDialog dialog = new MyDialog(this);
            dialog.setTitleText("注销账号")
                    .setContentText("永久注销账号后，您将无法继续使用该账号，该操作不可恢复，您确定要永久注销您的账号吗？")
                    .setCancelText("再想想")
                    .setDetermineText("同意并注销")
                    .setBackOnClickListener(dialog::dismiss)
                    .setDetermineOnClickListener(() -> {
                        // Marks the user data as cancelled and saves the underlying user in the
                        // background. Local state is cleared and the user is signed out only in
                        // onNext, after the server confirms. A failed save only shows a red toast
                        // and leaves the user signed in.
                        State.getInstance().currUserData.setCancelled(true).getUser().saveInBackground().subscribe(new LCObserver<AVObject>() {
                            @Override
                            public void onNext(AVObject item) {
                                State.getInstance().currUserData = new UserData(null);
                                State.getInstance().isLogin = false;
                                AVUser.logOut();

                                // The result dialog has no cancel button and back is disabled, so
                                // its exit button is the only way to leave it.
                                MyDialog dialog = new MyDialog(SettingActivity.this);
                                dialog.setTitleText("注销账号")
                                        .setContentText("账号已成功注销，祝您生活愉快")
                                        .hideCancelButton()
                                        .setBackDisable()
                                        .setDetermineText("退出程序");
                                dialog.setDetermineOnClickListener(() -> {
                                    // Below API 21 the process is ended outright. From API 21 each
                                    // task of this app is finished and removed from recents, which
                                    // closes all of its activities.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        System.exit(0);
                                    } else {
                                        ActivityManager activityManager = (ActivityManager)
                                                getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                                        List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
                                        for (ActivityManager.AppTask appTask : appTaskList) {
                                            appTask.finishAndRemoveTask();
                                        }
                                    }
                                });
                                dialog.show();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Util.showRedToast("同步数据失败");
                            }
                        });
                        // The confirmation dialog closes as soon as the save starts, without
                        // waiting for the result.
                        dialog.dismiss();
                    });
            dialog.show();
        });

        // bindData sets this button's visibility again from currUserData, using its own check.
        binding.btnLogout.setVisibility(State.getInstance().isLogin ? View.VISIBLE : View.GONE);
        // Asks for confirmation first. On confirm, State gets an empty UserData and isLogin false
        // before AVUser.logOut. checkLogin is then called with the now signed-out state, and the
        // screen finishes.
        binding.btnLogout.setOnClickListener(v -> {
            MyDialog dialog = new MyDialog(this);
            dialog.setTitleText("退出确认")
                    .setContentText("您确定要退出登录吗？")
                    .setDetermineText("退出")
                    .setDetermineOnClickListener(() -> {
                        State.getInstance().currUserData = new UserData(null);
                        State.getInstance().isLogin = false;
                        AVUser.logOut();
                        dialog.dismiss();

                        MyUtil.checkLogin(SettingActivity.this,"退出登录");
                        Util.showBlueToast("退出登录成功");
                        finish();
                    })
                    .setBackOnClickListener(dialog::dismiss)
                    .show();
        });

        // 用户协议
        binding.llSettingAgreement.setOnClickListener(v->{
            // WebViewActivity reads the title and url extras set here.
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("title","用户协议");
            intent.putExtra("url", PrivacyDialog.getUserUrl());
            startActivity(intent);
        });
        binding.llSettingPrivacy.setOnClickListener(v->{
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("title","隐私政策");
            intent.putExtra("url", PrivacyDialog.getPrivacyUrl());
            startActivity(intent);
        });
        binding.llSettingFeedback.setOnClickListener(v->{
            startActivity(new Intent(this, AdviseActivity.class));
        });

        binding.llSettingContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The friends list is also opened only when checkLogin returns true.
                if(MyUtil.checkLogin(SettingActivity.this,"")){
                    startActivity(new Intent(context, FriendsListActivity.class));
                }
            }
        });

        clickToFinish(binding.btnBack);

        // 显示测试模式状态
        if(State.getInstance().isTest){
            binding.tvTestModeState.setText("已开启");
        }else {
            binding.tvTestModeState.setText("已关闭");
        }
        binding.llTestMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(State.getInstance().isTest){
                    State.getInstance().isTest = false;
                    binding.tvTestModeState.setText("已关闭");
                }else {
                    State.getInstance().isTest = true;
                    binding.tvTestModeState.setText("已开启");
                }
                // The event is posted after the flag has changed, so subscribers can read the new
                // value from State.
                EventBus.getDefault().post(new TestModeSwitchEvent());
            }
        });
    }
}

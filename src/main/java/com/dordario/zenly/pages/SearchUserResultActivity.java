/*
 * Shows a user found by search and sends them a friend request. The user arrives both through a
 * static field and as a parcelable intent extra; init prefers the static one and clears it.
 * Inviting requires being logged in, not choosing yourself and not already having a Friends row
 * pointing to that user. When the ad lock is on, the user must watch a reward video first. Only
 * then is the chat client opened and an "addcontact" message sent to the target, which the
 * receiving side answers with "accept".
 */
package com.dordario.zenly.pages;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.leancloud.AVObject;
import cn.leancloud.AVParcelableObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;
import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCreatedCallback;
import cn.leancloud.chatkit.message.AddContactMessage;

import com.dordario.zenly.MyApplication;
import com.dordario.zenly.data.State;
import com.dordario.zenly.databinding.ActivitySearchUserResultBinding;
import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.utils.ImageLoaderUtils;
import com.dordario.zenly.utils.MyUtil;
import com.dordario.zenly.widgets.MyDialog;
import com.perfectgames.mysdk.Util;
import com.sdiread.kt.util.util.ConvertUtils;

import java.util.Arrays;
import java.util.List;

public class SearchUserResultActivity extends BaseActivity {
    AVObject user;
    private ActivitySearchUserResultBinding binding;

    /**
     * Hands the user from launch to init; it is cleared once read so the object is not kept after
     * this screen has taken it.
     */
    private static AVObject staticUser;
    /**
     * Set from the SDK's ad flag in init and cleared only by the reward-video callback; it lives
     * on this activity instance, so a new screen starts locked again.
     */
    boolean lock;

    public static void launch(Context context, AVObject user) {
        staticUser = user;
        Intent intent = new Intent(context, SearchUserResultActivity.class);
        // Kept in the intent as well, so a recreated screen still has the user.
        intent.putExtra("user", new AVParcelableObject(user));
        context.startActivity(intent);
    }

    @Override
    View getLayoutView() {
        binding = ActivitySearchUserResultBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        // Falls back to the intent extra whenever the static field is null, as happens when the
        // screen is recreated after launch.
        user = staticUser != null ? staticUser : ((AVParcelableObject) getIntent().getParcelableExtra("user")).object();
        staticUser = null;
        initView();

        lock = MyApplication.mSdk.isAdOpen();
    }

    private void initView() {
        clickToFinish(binding.btnBack);

        binding.tvUsername.setText("用户名：" +user.getString("nickname"));
        ImageLoaderUtils.loadRoundImage(SearchUserResultActivity.this, user.getAVFile("userImg").getUrl(), ConvertUtils.dp2px(50), binding.ivAvatar);

        // 添加好友
        binding.btnInvite.setOnClickListener(v -> {
            if (MyUtil.checkLogin(this, "")) {
                // Compares objectIds with the current user's data from State to block adding
                // yourself.
                if (user.getObjectId().equals(State.getInstance().currUserData.getObjectId())) {
                    Util.showRedToast("不能添加自己为好友");
                    return;
                }

                // 判断是否已经是好友
                AVQuery<AVObject> query = new AVQuery<>("Friends");
                // Fetches every row where the current user is user1 and checks user2 in memory
                // below; only this direction counts as already being friends.
                query.whereEqualTo("user1", AVUser.getCurrentUser());
                query.findInBackground().subscribe(new LCObserver<List<AVObject>>() {
                    @Override
                    public void onNext(List<AVObject> item) {
                        boolean isFriend = false;
                        for (AVObject f : item) {
                            if (user.getObjectId().equals(f.getAVObject("user2").getObjectId())) {
                                isFriend = true;
                            }
                        }
                        if (isFriend) {
                            Util.showRedToast("对方已是好友");
                            return;
                        }

                        // 广告上锁
                        if (lock) {
                            new MyDialog(SearchUserResultActivity.this)
                                    .setTitleText("解锁")
                                    .setContentText("观看一个精彩视频解锁此功能")
                                    .setDetermineText("观看")
                                    .setDetermineOnClickListener(() -> {
                                        // The callback only clears the lock and shows a toast; the
                                        // user must press invite again to actually send the
                                        // request.
                                        MyApplication.mSdk.showRewardVideo(SearchUserResultActivity.this, () -> {
                                            lock = false;
                                            Util.showGreenToast("您已解锁此功能,现在就去添加好友吧.");
                                        });
                                    }).show();
                            return;
                        }

                        // Opens the chat client as the current user before creating the
                        // conversation; an open failure shows the exception text.
                        LCChatKit.getInstance().open(State.getInstance().currUserData.getObjectId(), new AVIMClientCallback() {
                            @Override
                            public void done(AVIMClient avimClient, AVIMException e) {
                                if (e == null) {
                                    LCChatKit.getInstance().getClient().createConversation(Arrays.asList(user.getObjectId()), "addcontact", null, false, true, new AVIMConversationCreatedCallback() {
                                        @Override
                                        public void done(AVIMConversation conversation, AVIMException e) {
                                            if (e != null) {
                                                Util.showRedToast(e.toString());
                                                return;
                                            }
                                            AddContactMessage message = new AddContactMessage();
                                            // The text "addcontact" marks a new request; the
                                            // accept screen replies with "accept".
                                            message.setText("addcontact");
                                            conversation.sendMessage(message, new AVIMConversationCallback() {
                                                @Override
                                                public void done(AVIMException e) {
                                                    if (e == null) {
                                                        Util.showGreenToast("添加请求发送成功");
                                                        // The screen closes only after a successful send; a
                                                        // failed send shows nothing.
                                                        finish();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    Util.showRedToast(e.toString());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Util.showRedToast("连接服务器异常");
                    }
                });
            }
        });
    }
}

/*
 * Shows who sent a friend request, given by the uid in the intent, and lets the current user
 * accept or refuse it. On opening, it looks up that user's _User row by objectId to show the
 * nickname and avatar. Friendship is stored as one Friends row per direction, user1 to user2. On
 * accept, two independent queries check each direction. The inviter-to-me check saves that row if
 * it is missing and sends an "accept" message back to the inviter. The me-to-inviter check saves
 * its row if missing and posts a contact-list update event.
 */
package com.dordario.zenly.pages;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;
import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.event.ContactListUpdateEvent;
import cn.leancloud.chatkit.message.AddContactMessage;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCreatedCallback;

import com.dordario.zenly.databinding.ActivityOnReciveContactInviteBinding;
import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.utils.ImageLoaderUtils;
import com.orhanobut.logger.Logger;
import com.perfectgames.mysdk.Util;
import com.sdiread.kt.util.util.ConvertUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

// 收到好友请求后，接受或拒绝的页面
public class OnReceiveContactInviteActivity extends BaseActivity {
    private ActivityOnReciveContactInviteBinding binding;
    /**
     * The inviter's _User objectId, replaced in init by the "uid" intent extra.
     */
    private String uid = "";

    /**
     * The only start path shown; the caller supplies the inviter's objectId.
     */
    public static void launch(Context context, String uid) {
        Intent intent = new Intent(context, OnReceiveContactInviteActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    View getLayoutView() {
        binding = ActivityOnReciveContactInviteBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        uid = getIntent().getStringExtra("uid");
        clickToFinish(binding.btnBack);
        initView();
    }

    private void initView() {
        AVQuery<AVObject> query = new AVQuery<>("_User");
        // include("userImg") fetches the avatar file with the user, so its URL is ready when the
        // image loads.
        query.whereEqualTo("objectId", uid).include("userImg");
        query.findInBackground().subscribe(new LCObserver<List<AVObject>>() {
            @Override
            public void onNext(List<AVObject> item) {
                if (item != null && item.size() > 0) {
                    AVObject user = item.get(0);
                    Logger.d("用户" + user.get("username") + "请求添加为好友");
                    // A null or empty nickname shows a placeholder instead.
                    if (item.get(0).getString("nickname") != null && !item.get(0).getString("nickname").equals("")) {
                        binding.tvUsername.setText(item.get(0).getString("nickname"));
                    } else {
                        binding.tvUsername.setText("没有设置");
                    }
                    ImageLoaderUtils.loadRoundImage(OnReceiveContactInviteActivity.this, user.getAVFile("userImg").getUrl(), ConvertUtils.dp2px(50), binding.ivAvatar);
                } else {
                    Util.showRedToast("用户未找到，请检查手机号是否正确");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Util.showRedToast("连接服务器异常");
            }
        });

        // 接受好友请求
        binding.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks for the row with the inviter as user1 and the current user as user2.
                AVQuery<AVObject> inviterRowQuery = new AVQuery<>("Friends");
                inviterRowQuery.whereEqualTo("user1", AVObject.createWithoutData("_User", uid));
                inviterRowQuery.whereEqualTo("user2", AVUser.getCurrentUser());
                inviterRowQuery.findInBackground().subscribe(new LCObserver<List<AVObject>>() {
                    @Override
                    public void onNext(List<AVObject> item) {
                        // If that row already exists, no row is written and no message is sent.
                        if (item != null && item.size() > 0) {
                            Util.showRedToast("对方已经是好友");
                            finish();
                        } else {
                            // 添加对方到自己的好友里
                            AVObject friend = new AVObject("Friends");
                            friend.put("user1", AVObject.createWithoutData("_User", uid));
                            friend.put("user2", AVUser.getCurrentUser());

                            friend.saveInBackground().subscribe(new LCObserver<AVObject>() {
                                @Override
                                public void onNext(AVObject userFriend) {
                                    // 向对方发送添加好友成功的提示消息

                                    LCChatKit.getInstance().getClient().createConversation(Arrays.asList(uid), "addcontact", null, false, true, new AVIMConversationCreatedCallback() {
                                        @Override
                                        public void done(AVIMConversation conversation, AVIMException e) {
                                            if (e != null) {
                                                Util.showRedToast(e.toString());
                                                return;
                                            }
                                            AddContactMessage message = new AddContactMessage();
                                            // The text "accept" marks this message as an
                                            // acceptance, while the search result screen sends
                                            // "addcontact" for a new request.
                                            message.setText("accept");
                                            conversation.sendMessage(message, new AVIMConversationCallback() {
                                                @Override
                                                public void done(AVIMException e) {
                                                    if (e == null) {
                                                        // The screen closes only if sending succeeds; a
                                                        // failed send leaves it open with no message.
                                                        finish();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Util.showRedToast("添加好友失败");
                                    Logger.d("添加好友失败");
                                }
                            });
                        }
                    }
                });

                // Starts right after the first query without waiting for it, covering the row with
                // the current user as user1 and the inviter as user2.
                AVQuery<AVObject> ownRowQuery = new AVQuery<>("Friends");
                ownRowQuery.whereEqualTo("user1", AVUser.getCurrentUser());
                ownRowQuery.whereEqualTo("user2", AVObject.createWithoutData("_User", uid));
                ownRowQuery.findInBackground().subscribe(new LCObserver<List<AVObject>>() {
                    @Override
                    public void onNext(List<AVObject> item) {
                        // A row is written only when this direction is missing; if it already
                        // exists, this branch does nothing.
                        if (item == null || item.size() <= 0) {
                            // 添加对方到自己的好友里
                            AVObject friend = new AVObject("Friends");
                            friend.put("user1", AVUser.getCurrentUser());
                            friend.put("user2", AVObject.createWithoutData("_User", uid));

                            friend.saveInBackground().subscribe(new LCObserver<AVObject>() {
                                @Override
                                public void onNext(AVObject avObject) {
                                    // Lets EventBus subscribers know to reload the contact list.
                                    EventBus.getDefault().post(new ContactListUpdateEvent());
                                }

                                @Override
                                public void onComplete() {
                                    finish();
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    Util.showRedToast("添加好友失败");
                                }
                            });
                        }
                    }
                });
            }
        });

        // 拒绝好友请求
        clickToFinish(binding.btnRefuse);
    }
}

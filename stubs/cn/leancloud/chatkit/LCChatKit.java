// Local stand-in for cn.leancloud.chatkit.LCChatKit of LeanCloud ChatKit (not served), built on the real
// realtime-core AVIMClient.
package cn.leancloud.chatkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.AVException;
import cn.leancloud.callback.AVCallback;
import cn.leancloud.chatkit.event.ContactListUpdateEvent;
import cn.leancloud.chatkit.event.LCIMAddContactEvent;
import cn.leancloud.chatkit.message.AddContactMessage;
import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMMessageManager;
import cn.leancloud.im.v2.AVIMTypedMessageHandler;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.session.AVConnectionManager;
import de.greenrobot.event.EventBus;

public final class LCChatKit {
    public static final String TEXT_ADD_CONTACT = "addcontact";
    public static final String TEXT_ACCEPT = "accept";

    private static final LCChatKit INSTANCE = new LCChatKit();

    private volatile AVIMClient client;
    private boolean initialized;
    /** open() calls waiting for the realtime connection: pairs of client id and callback. */
    private final List<Object[]> waitingOpens = new ArrayList<>();

    private LCChatKit() {
    }

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    /** Call after AVOSCloud.initialize; appId and appKey are those it got. */
    public synchronized void init(Context context, String appId, String appKey) {
        if (initialized) {
            return;
        }
        initialized = true;
        AVIMMessageManager.registerAVIMMessageType(AddContactMessage.class);
        AVIMMessageManager.registerMessageHandler(AddContactMessage.class, new AddContactMessageHandler());
    }

    /** Opens the client for clientId (a user objectId) once the realtime connection is up, and keeps it. */
    public void open(String clientId, AVIMClientCallback callback) {
        synchronized (waitingOpens) {
            waitingOpens.add(new Object[]{clientId, callback});
        }
        // Answers at once when the socket is already open; a later call replaces an earlier pending
        // callback, so each one takes over every waiting open.
        AVConnectionManager.getInstance().startConnection(new AVCallback<Object>() {
            @Override
            protected void internalDone0(Object o, AVException e) {
                openWaiting(e);
            }
        });
    }

    private void openWaiting(AVException connectError) {
        List<Object[]> opens;
        synchronized (waitingOpens) {
            opens = new ArrayList<>(waitingOpens);
            waitingOpens.clear();
        }
        for (Object[] pending : opens) {
            final AVIMClientCallback callback = (AVIMClientCallback) pending[1];
            if (connectError != null) {
                callback.internalDone(null, connectError);
                continue;
            }
            AVIMClient.getInstance((String) pending[0]).open(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient openedClient, AVIMException e) {
                    if (e == null) {
                        client = openedClient;
                    }
                    callback.done(openedClient, e);
                }
            });
        }
    }

    public void close(final AVIMClientCallback callback) {
        final AVIMClient current = client;
        if (current == null) {
            callback.internalDone(null, null);
            return;
        }
        current.close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient closedClient, AVIMException e) {
                if (e == null && client == current) {
                    client = null;
                }
                callback.done(closedClient, e);
            }
        });
    }

    /** The last client opened successfully, or null. */
    public AVIMClient getClient() {
        return client;
    }

    /** Turns contact requests and acceptances into EventBus events on the main thread. */
    private static class AddContactMessageHandler extends AVIMTypedMessageHandler<AddContactMessage> {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void onMessage(AddContactMessage message, AVIMConversation conversation, AVIMClient client) {
            final String from = message.getFrom();
            if (from == null || (client != null && from.equals(client.getClientId()))) {
                return;
            }
            final Object event;
            if (TEXT_ADD_CONTACT.equals(message.getText())) {
                event = new LCIMAddContactEvent(from);
            } else if (TEXT_ACCEPT.equals(message.getText())) {
                event = new ContactListUpdateEvent();
            } else {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                EventBus.getDefault().post(event);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(event);
                    }
                });
            }
        }
    }
}

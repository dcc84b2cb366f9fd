package com.dordario.zenly.pages;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;
import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.message.AddContactMessage;
import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.AVIMMessageManager;
import cn.leancloud.im.v2.AVIMTypedMessage;
import cn.leancloud.im.v2.AVIMTypedMessageHandler;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCreatedCallback;
import cn.leancloud.im.v2.messages.AVIMTextMessage;
import cn.leancloud.session.AVConnectionManager;

import com.dordario.zenly.CloudTestBase;
import com.dordario.zenly.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Two users in one process: the one logged in drives the app, the friend is made with the SDK and
 * talks through a second AVIMClient. Messages any client receives are kept in `received` as
 * "receiverId fromId text".
 */
abstract class FriendTestBase extends CloudTestBase {
    /**
     * Written from SDK message callbacks and read by waitFor polls; the order of entries follows
     * arrival.
     */
    final List<String> received = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<AVIMClient> clients = new ArrayList<>();
    private final AVIMTypedMessageHandler<AVIMTypedMessage> recorder = new AVIMTypedMessageHandler<AVIMTypedMessage>() {
        @Override
        public void onMessage(AVIMTypedMessage m, AVIMConversation c, AVIMClient client) {
            // The recorder is registered only for these two classes, so any message that is not an
            // AddContactMessage is an AVIMTextMessage.
            String text = m instanceof AddContactMessage ? ((AddContactMessage) m).getText() : ((AVIMTextMessage) m).getText();
            received.add(client.getClientId() + " " + m.getFrom() + " " + text);
        }
    };

    @Before
    public void installAndListen() throws Exception {
        // Android grants a normal permission at install when the manifest asks for it; the IM SDK
        // sends nothing without this one.
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (Arrays.asList(asked).contains(Manifest.permission.ACCESS_NETWORK_STATE)) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        // Handlers are process-wide, so this one also records messages for the friend's clients
        // opened with clientOf.
        AVIMMessageManager.registerMessageHandler(AddContactMessage.class, recorder);
        AVIMMessageManager.registerMessageHandler(AVIMTextMessage.class, recorder);
        // Tests wait here so the app's realtime connection is up before they send or expect a
        // message.
        realtimeUp();
    }

    /** The realtime connection the app opened when it started (the SDK reconnects after a drop). */
    static void realtimeUp() throws Exception {
        waitFor(AVConnectionManager.getInstance()::isConnectionEstablished);
    }

    /** Destroys the screens (MainActivity leaves the process-wide EventBus and closes ChatKit's client). */
    @After
    public void closeAll() throws Exception {
        // Destroying every screen keeps later tests from receiving events on screens left over
        // from this one.
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        // Friend clients are closed so a later test's messages are not delivered to users from
        // this test.
        for (AVIMClient c : clients) {
            close(c);
        }
        // Each test has its own recorder; unregistering keeps an old one from writing into a
        // finished test's list.
        AVIMMessageManager.unregisterMessageHandler(AddContactMessage.class, recorder);
        AVIMMessageManager.unregisterMessageHandler(AVIMTextMessage.class, recorder);
    }

    <A extends android.app.Activity> A open(Class<A> cls, Intent intent) {
        // setup() runs create, start and resume. The controller is kept so closeAll can pause,
        // stop and destroy it.
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The map of the logged-in user, once its chat client is open. */
    MainActivity openMap() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // Clearing this means the tests' getNextStartedActivity calls see only what their own
        // clicks start.
        shadowOf(main).clearNextStartedActivities(); // the location permission request
        String me = AVUser.getCurrentUser().getObjectId();
        // ChatKit's client may still belong to a user from an earlier test, so wait for this
        // user's id.
        waitFor(() -> LCChatKit.getInstance().getClient() != null && me.equals(LCChatKit.getInstance().getClient().getClientId()));
        return main;
    }

    static RecyclerView contactList(MainActivity main) {
        return main.findViewById(R.id.rec_contact_list);
    }

    /** A user who finished the profile form (searchable, with nickname and avatar); logs them in. */
    static AVUser newFriend(String nickname) throws Exception {
        AVUser user = loginNewUser(nickname);
        // An 8×8 bitmap is enough to give the user a real avatar file that differs from the
        // placeholder.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        AVFile avatar = new AVFile("avatar.png", png.toByteArray());
        await(avatar.saveInBackground());
        user.put("userImg", avatar);
        // Together with userImg, this is what the search treats as a finished profile.
        user.put("apkName", "dordario.zenly");
        await(user.saveInBackground());
        return user;
    }

    static AVObject befriend(AVUser user1, AVUser user2) throws Exception {
        AVObject row = new AVObject("Friends");
        row.put("user1", user1);
        row.put("user2", user2);
        return await(row.saveInBackground());
    }

    /** Opens a chat client for that user through the SDK, as their own phone would. */
    AVIMClient clientOf(AVUser user) throws Exception {
        // Single-element arrays let the anonymous callback hand back values; captured locals must
        // be effectively final.
        final AVIMException[] result = new AVIMException[1];
        final boolean[] done = new boolean[1];
        AVIMClient client = AVIMClient.getInstance(user.getObjectId());
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient c, AVIMException e) {
                result[0] = e;
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        // A failed open is thrown, and the client is not added to the list closed after the test.
        if (result[0] != null) {
            throw result[0];
        }
        clients.add(client);
        return client;
    }

    static void close(AVIMClient client) throws Exception {
        final boolean[] done = new boolean[1];
        client.close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient c, AVIMException e) {
                // Marks done even when the close fails; the test only needs the callback to have
                // run.
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Sends a contact message the way the app's screens do: unique conversation, then the message. */
    static void sendContactMessage(AVIMClient from, String toId, String text) throws Exception {
        final boolean[] sent = new boolean[1];
        // The arguments are members, name "addcontact", no attributes, not transient, and unique.
        // Unique reuses the pair's one conversation, as the app's screens do.
        from.createConversation(Arrays.asList(toId), "addcontact", null, false, true, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                AddContactMessage message = new AddContactMessage();
                message.setText(text);
                conversation.sendMessage(message, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        sent[0] = e == null;
                    }
                });
            }
        });
        // `sent` is set only when the send reports no error, so a failed send keeps this waiting.
        waitFor(() -> sent[0]);
    }
}

/*
 * Puts an addcontact message in front of the logged-in user and checks what the invite screen does
 * with it. Accepting writes one Friends row in each direction, refreshes the map's contact list
 * and sends an accept message back. Back and refuse only close the screen. Accepting someone who
 * is already a friend shows a toast and adds no rows.
 */
package com.dordario.zenly.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;
import cn.leancloud.im.v2.AVIMClient;

import com.dordario.zenly.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** An invite arrives on the map; accept makes both friends, refuse just closes. */
public class ContactInviteTest extends FriendTestBase {

    /**
     * Counts Friends rows in one direction only, user1 then user2, so callers add both orders to
     * get the total.
     */
    private static int rows(AVUser user1, AVUser user2) throws Exception {
        AVQuery<AVObject> query = new AVQuery<>("Friends");
        query.whereEqualTo("user1", user1);
        query.whereEqualTo("user2", user2);
        return await(query.findInBackground()).size();
    }

    @Test
    public void acceptedInviteMakesBothFriends() throws Exception {
        AVUser friend = newFriend("小红");
        AVUser me = loginNewUser("小明");
        MainActivity main = openMap();
        AVIMClient friendClient = clientOf(friend);
        sendContactMessage(friendClient, me.getObjectId(), "addcontact");

        // The incoming invite makes the map start the invite screen by itself, with no tap.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OnReceiveContactInviteActivity.class.getName(), next.getComponent().getClassName());
        OnReceiveContactInviteActivity invite = open(OnReceiveContactInviteActivity.class, next);
        TextView name = invite.findViewById(R.id.tv_username);
        waitFor(() -> "小红".equals(name.getText().toString()));
        ImageView avatar = invite.findViewById(R.id.iv_avatar);
        // The avatar counts as loaded once the image view no longer shows the placeholder
        // drawable.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.icon_placeholder_avatar);

        // The friend's phone is offline while the invite is accepted, so only this map refreshes now.
        close(friendClient);
        invite.findViewById(R.id.btn_accept).performClick();
        waitFor(invite::isFinishing);
        assertEquals(1, rows(me, friend));
        assertEquals(1, rows(friend, me));
        waitFor(() -> contactList(main).getChildCount() == 1);
        assertEquals("小红", ((TextView) contactList(main).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Reopening the friend's client is what lets the accept message, sent while it was closed,
        // be recorded.
        clientOf(friend);
        waitFor(() -> received.contains(friend.getObjectId() + " " + me.getObjectId() + " accept"));
    }

    @Test
    public void backOrRefuseClosesAndAnInviteFromAFriendAddsNoRow() throws Exception {
        AVUser friend = newFriend("小红");
        AVUser me = loginNewUser("小明");
        // The screen is opened straight from an intent carrying the inviter's id, without any
        // message.
        Intent intent = new Intent().putExtra("uid", friend.getObjectId());
        OnReceiveContactInviteActivity left = open(OnReceiveContactInviteActivity.class, intent);
        left.findViewById(R.id.btn_back).performClick();
        assertTrue(left.isFinishing());
        OnReceiveContactInviteActivity refused = open(OnReceiveContactInviteActivity.class, intent);
        refused.findViewById(R.id.btn_refuse).performClick();
        assertTrue(refused.isFinishing());
        assertEquals(0, rows(me, friend) + rows(friend, me));

        befriend(me, friend);
        befriend(friend, me);
        OnReceiveContactInviteActivity again = open(OnReceiveContactInviteActivity.class, intent);
        again.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> "对方已经是好友".equals(ShadowToast.getTextOfLatestToast()) && again.isFinishing());
        // The count is still two, one row per direction, so the repeated accept added none.
        assertEquals(2, rows(me, friend) + rows(friend, me));
    }
}

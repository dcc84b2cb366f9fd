/*
 * Opens a chat with a friend from two entry points on the map and checks, through the friend's own
 * chat client, that a typed message arrives. The second entry point, the contact panel, must start
 * exactly one chat screen for the same peer.
 */
package com.dordario.zenly.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.leancloud.AVUser;
import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.dordario.zenly.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Chat with a contact, from the list's chat icon and from the contact panel. */
public class ContactChatTest extends FriendTestBase {

    @Test
    public void messageFromTheContactListReachesTheFriend() throws Exception {
        AVUser friend = newFriend("小红");
        AVUser me = loginNewUser("小明");
        befriend(me, friend);
        MainActivity main = openMap();
        clientOf(friend);
        waitFor(() -> contactList(main).getChildCount() == 1);

        contactList(main).getChildAt(0).findViewById(R.id.iv_chat).performClick();
        Intent chatIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(friend.getObjectId(), chatIntent.getStringExtra(LCIMConstants.PEER_ID));
        LCIMConversationActivity chat = open(LCIMConversationActivity.class, chatIntent);
        // The input bar is reached by position, not by id: it is the second child of the content
        // root's first child, with the text field first and the send button second.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("你好");
        // Send is refused with a toast until the conversation is made.
        waitFor(() -> {
            // Each poll presses send and counts toasts; a press that shows no new toast means the
            // send was accepted, which ends the wait.
            int toasts = ShadowToast.shownToastCount();
            bar.getChildAt(1).performClick();
            return ShadowToast.shownToastCount() == toasts;
        });
        waitFor(() -> received.contains(friend.getObjectId() + " " + me.getObjectId() + " 你好"));

        // The panel's message row opens one chat with the same friend (who has no place yet).
        contactList(main).getChildAt(0).performClick();
        main.findViewById(R.id.rl_bottom_sheet_contact_message).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(friend.getObjectId(), shadowOf(main).getNextStartedActivity().getStringExtra(LCIMConstants.PEER_ID));
        // A second started activity would mean the panel tap opened the chat twice.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

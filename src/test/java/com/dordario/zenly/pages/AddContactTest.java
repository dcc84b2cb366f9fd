/*
 * Drives adding a contact on a logged-in map. The add icon opens the phone search, and a found
 * user's result page offers an invite. The first invite tap only shows a reward-video unlock
 * dialog; a second tap sends the request through the chat SDK. Delivery is checked on the friend's
 * own chat client through the shared `received` list. The refusals cover an unknown number, one's
 * own number and an existing friend.
 */
package com.dordario.zenly.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.leancloud.AVUser;

import com.dordario.zenly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Find a user by phone, unlock with a reward video, send the invite. */
public class AddContactTest extends FriendTestBase {

    /**
     * The search is given the number without the first three characters the account stores.
     */
    private static String phoneOf(AVUser user) {
        return user.getMobilePhoneNumber().substring(3);
    }

    /** Types the phone into the search screen and opens the result page it starts. */
    private SearchUserResultActivity search(Activity from, String phone) throws Exception {
        // Reading the next started activity removes it from the caller's queue, so each search
        // needs a fresh tap on the add icon first.
        SearchUserActivity search = open(SearchUserActivity.class, shadowOf(from).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_input_username)).setText(phone);
        search.findViewById(R.id.btn_search).performClick();
        // The result page is read only once the search screen is finishing; before the lookup
        // returns there is no started activity to read.
        waitFor(search::isFinishing);
        return open(SearchUserResultActivity.class, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void inviteReachesTheUserFoundByPhoneAfterTheAdUnlock() throws Exception {
        AVUser friend = newFriend("小红");
        AVUser me = loginNewUser("小明");
        MainActivity main = openMap();
        // The friend's chat client must be open before the invite goes out, or no client records
        // the addcontact message.
        clientOf(friend);

        main.findViewById(R.id.iv_add_contact).performClick();
        SearchUserResultActivity result = search(main, phoneOf(friend));
        assertEquals("用户名：小红", ((TextView) result.findViewById(R.id.tv_username)).getText().toString());
        // Turning the phone recreates the page, which still shows the user found.
        SearchUserResultActivity turned = Robolectric.buildActivity(SearchUserResultActivity.class, result.getIntent()).setup().recreate().get();
        assertEquals("用户名：小红", ((TextView) turned.findViewById(R.id.tv_username)).getText().toString());

        // The first invite tap is gated and opens the unlock dialog instead of sending anything.
        result.findViewById(R.id.btn_invite).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("观看一个精彩视频解锁此功能", ((TextView) unlock.findViewById(R.id.dialog_content)).getText().toString());
        unlock.findViewById(R.id.dialog_determine).performClick();
        assertEquals("您已解锁此功能,现在就去添加好友吧.", ShadowToast.getTextOfLatestToast());
        assertFalse(unlock.isShowing());
        // Confirming the dialog only unlocks the feature; nothing has reached the friend yet.
        assertTrue(received.isEmpty());

        result.findViewById(R.id.btn_invite).performClick();
        waitFor(result::isFinishing);
        assertEquals("添加请求发送成功", ShadowToast.getTextOfLatestToast());
        // The entry is receiver, sender and text, so this proves the friend's client got an
        // addcontact message from me.
        waitFor(() -> received.contains(friend.getObjectId() + " " + me.getObjectId() + " addcontact"));

        // The add-contact screen leads to the same phone search.
        AddContactActivity add = open(AddContactActivity.class, null);
        add.findViewById(R.id.ll_invite_by_phone).performClick();
        assertEquals(SearchUserActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noInviteToOneselfOrToAFriendOrToAnUnknownNumber() throws Exception {
        AVUser friend = newFriend("小红");
        AVUser me = loginNewUser("小明");
        befriend(me, friend);
        MainActivity main = openMap();

        main.findViewById(R.id.iv_add_contact).performClick();
        SearchUserActivity search = open(SearchUserActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_input_username)).setText(newPhone());
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> "用户未找到，请检查手机号是否正确".equals(ShadowToast.getTextOfLatestToast()));

        // My account gets the two fields newFriend sets, borrowing the friend's avatar file, so
        // that my own number can be found by the search.
        me.put("apkName", "dordario.zenly");
        me.put("userImg", friend.getAVFile("userImg"));
        await(me.saveInBackground());
        main.findViewById(R.id.iv_add_contact).performClick();
        SearchUserResultActivity self = search(main, phoneOf(me));
        self.findViewById(R.id.btn_invite).performClick();
        assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.iv_add_contact).performClick();
        SearchUserResultActivity known = search(main, phoneOf(friend));
        known.findViewById(R.id.btn_invite).performClick();
        waitFor(() -> "对方已是好友".equals(ShadowToast.getTextOfLatestToast()));
        // The friend case is refused by toast before any unlock dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

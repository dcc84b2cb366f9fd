/*
 * Covers the settings screen for a logged-in user and a logged-out user, account deletion, and the
 * friends list it opens. Helpers read view text, click an entry and return the intent it started,
 * and press a button in the latest dialog. friend and friends create extra users and Friends rows
 * directly on the backend before any screen loads. The logged-in tests call loginNewUser first, so
 * the screen reads a current user when it is created.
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.dordario.zenly.CloudTestBase;
import com.dordario.zenly.R;
import com.dordario.zenly.data.State;
import com.dordario.zenly.utils.ShareCodeUtils;
import com.perfectgames.ui.PrivacyDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen. */
public class SettingTest extends CloudTestBase {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, so ids anywhere in the window are found, not only those
        // under the content view.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the intent of the screen it opened. */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off Robolectric's started-activity queue, so
        // each call sees the next screen opened. It returns null if the click opened nothing, and
        // the caller's getComponent then throws.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void pressDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early if the latest dialog is no longer showing, so a button is never pressed on a
        // closed dialog.
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
    }

    @Test
    public void loggedInUserSeesTheSummaryOpensEachEntryAndLogsOut() throws Exception {
        AVUser user = loginNewUser("小明");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AVFile avatar = new AVFile("face.png", png.toByteArray());
        await(avatar.saveInBackground());
        // The avatar is set on the shared user data before the screen opens, so the screen finds
        // it when it is created.
        State.getInstance().currUserData.setUserImg(avatar);

        SettingActivity a = open();
        assertEquals("小明", text(a, R.id.tv_nickname));
        // The invite code shown is the numeric userId passed through ShareCodeUtils.idToCode.
        assertEquals(ShareCodeUtils.idToCode(user.getInt("userId")), text(a, R.id.tv_invite_code));
        ImageView iv = a.findViewById(R.id.iv_avatar);
        // The wait ends once the bitmap in the image view no longer comes from the placeholder,
        // going by Robolectric's description of it.
        waitFor(() -> !shadowOf(((BitmapDrawable) iv.getDrawable()).getBitmap()).getDescription().contains("placeholder"));

        Intent agreement = click(a, R.id.ll_setting_agreement);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals(PrivacyDialog.getUserUrl(), agreement.getStringExtra("url"));
        Intent privacy = click(a, R.id.ll_setting_privacy);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals(PrivacyDialog.getPrivacyUrl(), privacy.getStringExtra("url"));
        // Opening the privacy intent in a real WebViewActivity checks that the title extra reaches
        // that screen's title bar.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("隐私政策", text(page, R.id.title_text));
        assertEquals(AdviseActivity.class.getName(), click(a, R.id.ll_setting_feedback).getComponent().getClassName());
        assertEquals(FriendsListActivity.class.getName(), click(a, R.id.ll_setting_contact).getComponent().getClassName());
        assertEquals(UserInfoModifyActivity.class.getName(), click(a, R.id.ll_profile).getComponent().getClassName());

        a.findViewById(R.id.btn_logout).performClick();
        assertEquals("您确定要退出登录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // Confirming logout clears the cloud user and the login flag, opens the phone login
        // screen, shows a toast and finishes settings.
        pressDialog(R.id.dialog_determine);
        assertEquals(LoginInByPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(AVUser.getCurrentUser());
        assertFalse(State.getInstance().isLogin);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutShowsNotLoggedInAndEntriesSendToTheLogin() throws Exception {
        SettingActivity a = open();
        assertEquals("未登录", text(a, R.id.tv_nickname));
        // Without a user, logout and account deletion are hidden, and entries that need an account
        // send the user to login with a prompt.
        assertEquals(View.GONE, a.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_del).getVisibility());
        for (int entry : new int[]{R.id.ll_profile, R.id.ll_setting_contact}) {
            // Reset before each click, so the toast checked is the one that click produced.
            ShadowToast.reset();
            assertEquals(LoginInByPhoneActivity.class.getName(), click(a, entry).getComponent().getClassName());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void accountDeletionSavesTheFlagAndClearsTheSession() throws Exception {
        AVUser user = loginNewUser("小明");
        SettingActivity a = open();
        a.findViewById(R.id.ll_del).performClick();
        // Cancel only closes the dialog, and the user stays logged in.
        pressDialog(R.id.dialog_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(State.getInstance().isLogin);

        a.findViewById(R.id.ll_del).performClick();
        pressDialog(R.id.dialog_determine);
        // Deletion finishes asynchronously, so the test waits for the session to be cleared before
        // it checks the result dialog.
        waitFor(() -> AVUser.getCurrentUser() == null);
        assertFalse(State.getInstance().isLogin);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("账号已成功注销，祝您生活愉快", ((TextView) result.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("退出程序", ((TextView) result.findViewById(R.id.dialog_determine)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.dialog_cancel).getVisibility());
        // The result dialog cannot be dismissed and its cancel button is hidden, which leaves the
        // exit button as its only action.
        assertFalse(shadowOf(result).isCancelable());
        AVUser saved = await(AVUser.getQuery().getInBackground(user.getObjectId()));
        assertTrue(saved.getBoolean("cancelled"));
    }

    private static AVUser friend(String nickname, AVFile avatar) throws Exception {
        AVUser user = new AVUser();
        // The f prefix plus a fresh phone number gives each friend a username that differs from
        // every other user created in the run.
        user.setUsername("f" + newPhone());
        user.setPassword("secret1");
        user.put("nickname", nickname);
        if (avatar != null) {
            user.put("userImg", avatar);
        }
        return await(user.signUpInBackground());
    }

    /**
     * Saves one Friends row from user1 to user2, carrying the note name user1 gives user2.
     */
    private static void friends(AVUser user1, AVUser user2, String noteName) throws Exception {
        AVObject row = new AVObject("Friends");
        row.put("user1", user1);
        row.put("user2", user2);
        row.put("noteName", noteName);
        await(row.saveInBackground());
    }

    /** The friends list (and the settings entry to it): the rows where user1 is the current user. */
    @Test
    public void friendsListShowsTheCurrentUsersFriends() throws Exception {
        AVFile avatar = new AVFile("face.png", new byte[]{1, 2, 3});
        await(avatar.saveInBackground());
        AVUser withAvatar = friend("阿花", avatar);
        AVUser without = friend("阿草", null);
        // me is logged in after both friends are created, so it is the current user when the list
        // loads.
        AVUser me = loginNewUser("小明");
        friends(me, withAvatar, "花花");
        friends(me, without, "草草");
        // In this reverse row me is user2, so it must not be listed; the list expects exactly two
        // rows.
        friends(withAvatar, me, "明明");

        // The intent comes from the settings contact entry, so this test also checks that the
        // entry opens the list.
        FriendsListActivity a = Robolectric.buildActivity(FriendsListActivity.class, click(open(), R.id.ll_setting_contact)).setup().get();
        RecyclerView list = a.findViewById(R.id.rec_contact_list);
        waitFor(() -> {
            // The list fills asynchronously; advancing the main looper 20 ms on each poll lets the
            // adapter bind and lay out the rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == 2;
        });
        // The test expects the rows in the order the Friends rows were saved, each showing the
        // friend's nickname and the note name.
        assertEquals("阿花", text(list.getChildAt(0), R.id.tv_user_name));
        assertEquals("花花", text(list.getChildAt(0), R.id.tv_note_name));
        assertEquals("阿草", text(list.getChildAt(1), R.id.tv_user_name));
        assertEquals("草草", text(list.getChildAt(1), R.id.tv_note_name));
    }
}

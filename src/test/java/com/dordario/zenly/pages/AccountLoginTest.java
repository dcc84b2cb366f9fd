/*
 * Drives the login screens and the launcher against the test backend. Password login must reject a
 * wrong password without leaving the screen, then on success open the map and store the
 * installation id both on the user and as an installation record. The code screen must refuse a
 * wrong code and accept the issued one. restart replays app start, so the launcher can be checked
 * opening the map after State restores a cached session or gives up on a rejected one.
 */
package com.dordario.zenly.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.leancloud.AVInstallation;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;
import cn.leancloud.sms.AVSMS;
import cn.leancloud.sms.AVSMSOption;

import com.dordario.zenly.CloudTestBase;
import com.dordario.zenly.R;
import com.dordario.zenly.data.State;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4 and the session restored at start. */
public class AccountLoginTest extends CloudTestBase {

    private static void type(LoginByUserNameActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginSavesAndLinksTheInstallationAndOpensTheMap() throws Exception {
        // A username built from a random phone number keeps users apart across tests that share
        // one server.
        String name = "u" + newPhone();
        AVUser user = new AVUser();
        user.setUsername(name);
        user.setPassword("secret1");
        await(user.signUpInBackground());
        // Logged out so that the screen, not the sign-up, creates the session under test.
        AVUser.logOut();

        LoginByUserNameActivity a = Robolectric.buildActivity(LoginByUserNameActivity.class).setup().get();
        type(a, R.id.et_username, name);
        type(a, R.id.et_password, "wrong");
        a.findViewById(R.id.btn_login).performClick();
        // Waits for the log line a failed login produces; the screen must then still be open and
        // have started nothing.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("password mismatch")));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        type(a, R.id.et_password, "secret1");
        a.findViewById(R.id.btn_login).performClick();
        // Finishing marks the successful path; the intent it started is checked right after.
        waitFor(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The current installation's id must appear both on the saved user and on an installation
        // row on the server.
        String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
        AVObject saved = await(AVUser.getQuery().whereEqualTo("username", name).getFirstInBackground());
        assertEquals(installationId, saved.getString("installationId"));
        AVObject installation = await(AVInstallation.getQuery().whereEqualTo("installationId", installationId).getFirstInBackground());
        assertEquals(installationId, installation.getString("installationId"));
    }

    @Test
    public void codeScreenLogsInWithTheIssuedCode() throws Exception {
        String phone = "+86" + newPhone();
        await(AVSMS.requestSMSCodeInBackground(phone, new AVSMSOption()));
        LoginByUserNameActivity from = Robolectric.buildActivity(LoginByUserNameActivity.class).setup().get();
        LoginInputVerifyCodeActivity.launch(from, phone);
        Intent launch = shadowOf(from).getNextStartedActivity();
        LoginInputVerifyCodeActivity a = Robolectric.buildActivity(LoginInputVerifyCodeActivity.class, launch).setup().get();
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(server.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
        // The typed code is whichever of 000000 and 111111 differs from the issued one, so it can
        // never match by chance and this click must fail.
        a.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave no user logged in.
        assertNull(AVUser.getCurrentUser());
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(server.lastSmsCode(phone));
        a.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> AVUser.getCurrentUser() != null);
        // Logging in and opening the map complete separately, so the test waits for each.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, AVUser.getCurrentUser().getMobilePhoneNumber());
    }

    /** As the app starts: State.init restores the cached user, the launcher waits for it. */
    private static LauncherActivity restart() throws Exception {
        // Clears what a cold start would not have yet, so init restores the session from the
        // cache; isLoginFail is left for callers to reset.
        State.getInstance().isLogin = false;
        State.getInstance().currUserData = null;
        State.getInstance().init();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> {
            // The launcher retries every 100 ms, so each round advances the looper clock by that
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return launcher.isFinishing();
        });
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        return launcher;
    }

    @Test
    public void launcherOpensTheMapOnceTheCachedSessionIsRestored() throws Exception {
        // loginNewUser leaves the session cached, and restart then rebuilds State from it.
        AVUser user = loginNewUser("小红");
        restart();
        assertTrue(State.getInstance().isLogin);
        assertEquals("小红", State.getInstance().currUserData.getNickName());
        assertEquals(user.getObjectId(), State.getInstance().currUserData.getObjectId());
    }

    @Test
    public void launcherOpensTheMapLoggedOutWhenTheSessionCannotBeRestored() throws Exception {
        AVUser user = loginNewUser("小红");
        // Marking the user cancelled must make the restore fail and show the login-failed toast.
        user.put("cancelled", true);
        await(user.saveInBackground());
        restart();
        assertTrue(State.getInstance().isLoginFail);
        assertFalse(State.getInstance().isLogin);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // A session the server no longer knows.
        AVUser stale = AVUser.createWithoutData(AVUser.class, user.getObjectId());
        // A session token the server never issued makes the restore fail in a second way.
        stale.getServerData().put("sessionToken", "stale");
        AVUser.changeCurrentUser(stale, true);
        // Reset so the launcher waits for this restore instead of opening at once on the earlier
        // failure.
        State.getInstance().isLoginFail = false;
        // Cleared so the check below can only see a toast from this restore.
        ShadowToast.reset();
        restart();
        assertTrue(State.getInstance().isLoginFail);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}

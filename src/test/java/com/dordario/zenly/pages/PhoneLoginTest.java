/*
 * Drives the phone-login screen under Robolectric against the cloud test backend. One test takes a
 * new user through requesting an SMS code, the countdown that survives reopening the screen,
 * logging in with the code read back from the server, and a second login. One test checks the
 * refusals that happen before any code is sent. One test checks that a wrong code leaves nobody
 * logged in. Each test builds a fresh screen with open and fills fields with type. The long test
 * reuses one phone number for both logins, so the second login finds the account the first one
 * created.
 */
package com.dordario.zenly.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import com.dordario.zenly.CloudTestBase;
import com.dordario.zenly.R;
import com.dordario.zenly.data.State;
import com.dordario.zenly.utils.PublishLimit;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Phone login with an SMS code. */
public class PhoneLoginTest extends CloudTestBase {

    /**
     * Runs the activity through its full setup, so its views and click listeners are ready when it
     * is returned.
     */
    private LoginInByPhoneActivity open() {
        return Robolectric.buildActivity(LoginInByPhoneActivity.class).setup().get();
    }

    /**
     * Casts the view with the given id to EditText before setting its text, so an id naming
     * another kind of view throws ClassCastException.
     */
    private static void type(LoginInByPhoneActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newUserLogsInWithTheIssuedCodeAndGetsOneLocationRow() throws Exception {
        String phone = newPhone();
        LoginInByPhoneActivity a = open();
        TextView getCode = a.findViewById(R.id.btn_get_verify_code);
        type(a, R.id.et_phone_num, phone);
        getCode.performClick();
        // The send completes asynchronously, so the test waits for the success toast before it
        // looks at the button.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Right after sending, the button shows a 60-second countdown and stops taking clicks,
        // which blocks a second request.
        assertEquals("60秒后重发", getCode.getText().toString());
        assertFalse(getCode.isClickable());

        // The countdown goes on when the screen is opened again.
        TextView reopened = open().findViewById(R.id.btn_get_verify_code);
        // A new screen instance picks up the running countdown instead of restarting it. The
        // suffix is stripped and the rest parsed as seconds, so 58 passes, while an expired count
        // without the suffix fails.
        String left = reopened.getText().toString();
        assertTrue(left, left.endsWith("秒后重发") && Integer.parseInt(left.replace("秒后重发", "")) > 45);
        assertFalse(reopened.isClickable());

        // The code typed is the last one the test server recorded for the number with +86 in
        // front, so the phone field holds the bare number.
        type(a, R.id.et_verify_code, server.lastSmsCode("+86" + phone));
        a.findViewById(R.id.btn_login).performClick();
        // Login counts as done only once the shared state has both the login flag and a current
        // location.
        waitFor(() -> State.getInstance().isLogin && State.getInstance().getCurrentLocation() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        // A user without a nickname is sent on to the new-user info screen, and the login screen
        // finishes.
        assertEquals(NewUserAddInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(1, locationRows(AVUser.getCurrentUser()).size());

        // Logging in again keeps the one row, and a user with a nickname goes straight back.
        AVUser.getCurrentUser().put("nickname", "小明");
        await(AVUser.getCurrentUser().saveInBackground());
        // The second pass starts from a logged-out session and goes through the screen again with
        // the same number.
        startCloudAndLogOut();
        LoginInByPhoneActivity again = open();
        type(again, R.id.et_phone_num, phone);
        again.findViewById(R.id.btn_get_verify_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(again, R.id.et_verify_code, server.lastSmsCode("+86" + phone));
        again.findViewById(R.id.btn_login).performClick();
        waitFor(() -> State.getInstance().getCurrentLocation() != null);
        // With a nickname saved, no next screen is started. The row count stays at 1, so logging
        // in again does not add a second location row.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1, locationRows(AVUser.getCurrentUser()).size());
    }

    /**
     * Queries UserLocation for rows whose user pointer equals the given user and blocks until the
     * list arrives.
     */
    private static List<AVObject> locationRows(AVUser user) throws Exception {
        AVQuery<AVObject> query = new AVQuery<>("UserLocation");
        query.whereEqualTo("user", user);
        return await(query.findInBackground());
    }

    @Test
    public void codeRequestIsRefusedForBadNumbersAndOverTheDailyCap() throws Exception {
        LoginInByPhoneActivity a = open();
        // These refusals come before any network call, so the toast is read at once without
        // waiting.
        a.findViewById(R.id.btn_get_verify_code).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_phone_num, "1234567890");
        a.findViewById(R.id.btn_get_verify_code).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        // Calling doSMS maxSMSCount times uses up the daily allowance. The next request is
        // refused, and no code is stored for the fresh number.
        for (int i = 0; i < PublishLimit.maxSMSCount; i++) {
            PublishLimit.getInstance().doSMS();
        }
        type(a, R.id.et_phone_num, phone);
        a.findViewById(R.id.btn_get_verify_code).performClick();
        assertEquals("今日验证码发送已达上限，请明天再尝试！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("+86" + phone));
    }

    @Test
    public void wrongCodeDoesNotLogInAndBackCloses() throws Exception {
        String phone = newPhone();
        LoginInByPhoneActivity a = open();
        type(a, R.id.et_phone_num, phone);
        a.findViewById(R.id.btn_get_verify_code).performClick();
        waitFor(() -> server.lastSmsCode("+86" + phone) != null);
        // Picks a code that is sure to differ from the issued one: 000000, unless the issued code
        // is itself 000000, in which case 111111.
        String wrong = server.lastSmsCode("+86" + phone).equals("000000") ? "111111" : "000000";
        type(a, R.id.et_verify_code, wrong);
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves no current user and keeps the screen open; only the back button
        // closes it.
        assertNull(AVUser.getCurrentUser());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}

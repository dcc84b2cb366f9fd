package com.dordario.zenly;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.leancloud.AVUser;
import cn.leancloud.sms.AVSMS;
import cn.leancloud.sms.AVSMSOption;

import com.dordario.zenly.data.State;
import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.utils.PublishLimit;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;

import localcloud.LocalCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests that talk to the backend (CloudTestRunner's server), with a clean login state per test.
 */
@RunWith(CloudTestRunner.class)
public abstract class CloudTestBase {
    protected static LocalCloudServer server;
    private static final Random random = new Random();

    @Before
    public void startCloudAndLogOut() throws Exception {
        // The server is started once for the whole run; this only fetches it.
        server = CloudTestRunner.server();
        // State and PublishLimit are process-wide singletons that outlive one test's application.
        AVUser.logOut();
        State state = State.getInstance();
        state.isLogin = false;
        state.isLoginFail = false;
        state.isTest = false;
        state.currUserData = null;
        state.setCurrentLocation(null);
        // commit rather than apply, so the cleared settings are written before the test starts.
        state.configPreferences.edit().clear().commit();
        // PublishLimit keeps its last send times in memory across days, so a fresh one is made.
        Field limit = PublishLimit.class.getDeclaredField("_instance");
        limit.setAccessible(true);
        limit.set(null, null);
    }

    /**
     * The SDK keeps its current user in memory across tests: without this, the next test's
     * application would restore it (State.init) while that test logs in someone else.
     */
    @After
    public void logOutAfter() {
        AVUser.logOut();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Results are delivered on the main looper, so it must run for the condition to
            // change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Gives background request threads time to run between checks.
            Thread.sleep(20);
        }
        // The latest toast usually tells why the app gave up.
        fail("timed out waiting; latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Subscribes like the app does (results arrive on the main thread) and waits for the item. */
    protected static <T> T await(Observable<T> observable) throws Exception {
        // Slot 0 holds the item and slot 1 the error.
        final Object[] result = new Object[2];
        observable.subscribe(new LCObserver<T>() {
            @Override
            public void onNext(T t) {
                result[0] = t;
            }

            @Override
            public void onError(Throwable e) {
                result[1] = e;
            }
        });
        // Returns on the first item or on an error; later items are not waited for.
        waitFor(() -> result[0] != null || result[1] != null);
        if (result[1] != null) {
            throw new AssertionError("request failed", (Throwable) result[1]);
        }
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    protected static String newPhone() {
        // "13" plus nine zero-padded digits gives 11 digits; for example, 42 becomes 13000000042.
        return "13" + String.format("%09d", random.nextInt(1000000000));
    }

    /** Signs a new user up with an SMS code, as the phone login does, and restores State for it. */
    protected static AVUser loginNewUser(String nickname) throws Exception {
        String phone = "+86" + newPhone();
        await(AVSMS.requestSMSCodeInBackground(phone, new AVSMSOption()));
        // Reads the code from the test backend, which records each code it sends.
        AVUser user = await(AVUser.signUpOrLoginByMobilePhoneInBackground(phone, server.lastSmsCode(phone)));
        if (nickname != null) {
            user.put("nickname", nickname);
            await(user.saveInBackground());
        }
        // Waits for State to finish the restore, then fails unless it logged in.
        State.login(user);
        waitFor(() -> State.getInstance().isLogin || State.getInstance().isLoginFail);
        assertTrue(State.getInstance().isLogin);
        return user;
    }
}

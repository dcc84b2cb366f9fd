package com.dordario.zenly.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.dordario.zenly.CloudTestRunner;
import com.dordario.zenly.data.State;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Daily caps and minimum gaps, kept in State's preferences. */
@RunWith(CloudTestRunner.class)
public class PublishLimitTest {
    private static final String[] KINDS = {"sms", "dynamic", "follow", "like"};
    private static final int[] MAX = {PublishLimit.maxSMSCount, PublishLimit.maxDynamicCount,
            PublishLimit.maxFollowCount, PublishLimit.maxLikeCount};
    private static final boolean[] ALL = {true, true, true, true};
    private final SharedPreferences prefs = State.getInstance().configPreferences;

    @Before
    public void clear() throws Exception {
        prefs.edit().clear().commit();
        restart();
    }

    /** A new instance reads what is stored, as after an app restart. */
    private static PublishLimit restart() throws Exception {
        Field f = PublishLimit.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        return PublishLimit.getInstance();
    }

    /** Stores one day's count and last time for every kind, then restarts. */
    private PublishLimit stored(String date, int[] counts, long lastTime) throws Exception {
        SharedPreferences.Editor e = prefs.edit().putString("pbl_date", date);
        for (int i = 0; i < KINDS.length; i++) {
            e.putInt("pbl_" + KINDS[i] + "_count", counts[i]).putLong("pbl_last_" + KINDS[i] + "_time", lastTime);
        }
        e.commit();
        return restart();
    }

    private static boolean[] enabled(PublishLimit l) {
        return new boolean[]{l.SMSEnable(), l.dynamicEnable(), l.followEnable(), l.likeEnable()};
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    @Test
    public void eachActionStopsAtItsDailyCap() throws Exception {
        int[] oneShort = new int[4];
        for (int i = 0; i < 4; i++) {
            oneShort[i] = MAX[i] - 1;
        }
        PublishLimit l = stored(today(), oneShort, 0);
        assertArrayEquals(ALL, enabled(l));
        l.doSMS();
        l.doDynamic();
        l.doFollow();
        l.doLike();
        // The counts are kept over a restart; with the gaps long past, the caps alone refuse.
        for (String kind : KINDS) {
            prefs.edit().putLong("pbl_last_" + kind + "_time", 0).commit();
        }
        assertArrayEquals(new boolean[4], enabled(restart()));
    }

    @Test
    public void smsAndPostsWaitAMinuteFollowsAndLikesThreeSeconds() throws Exception {
        PublishLimit l = PublishLimit.getInstance();
        l.doSMS();
        l.doFollow();
        assertFalse(l.SMSEnable());
        assertFalse(l.followEnable());
        long now = System.currentTimeMillis();
        assertArrayEquals(new boolean[]{false, false, true, true}, enabled(stored(today(), new int[4], now - 10000)));
        assertArrayEquals(ALL, enabled(stored(today(), new int[4], now - 61000)));
    }

    @Test
    public void aNewDayStartsTheCountsOverAndARestartThatDayAgrees() throws Exception {
        PublishLimit l = stored("2000-01-01", MAX, System.currentTimeMillis() - 10000);
        assertEquals(0, l.getSMSCount());
        assertArrayEquals(ALL, enabled(l));
        assertEquals(today(), prefs.getString("pbl_date", null));
        assertArrayEquals(ALL, enabled(restart()));
    }
}

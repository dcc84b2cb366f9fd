/*
 * Checks the logged-in user's own position. A simulated GPS reading moves the map camera once and
 * writes the UserLocation row with place and battery, though some readings are skipped. The GPS
 * request interval follows whether the app is in the foreground, and test mode replaces real
 * readings with a joystick-moved point. Readings go through Robolectric's location, battery and
 * geocoder shadows on the main looper, and each save is confirmed by polling the server row.
 */
package com.dordario.zenly.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.dordario.zenly.CloudTestBase;
import com.dordario.zenly.R;
import com.dordario.zenly.data.State;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 (own fix) and 7: the own location on the map and in UserLocation, its interval, test mode. */
public class OwnLocationTest extends CloudTestBase {
    private MainActivity main;

    /**
     * Location permission is granted before the map is built, and the wait keeps tests from
     * simulating readings until the shared State holds a current location.
     */
    private void openMap() throws Exception {
        loginNewUser("小红");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> State.getInstance().getCurrentLocation() != null);
    }

    /** A GPS fix, sent once the interval has passed, with this battery level and address line. */
    private void fix(double lat, double lng, int battery, String place) throws Exception {
        // Order matters here. Battery level and geocoder answer are set first because they end up
        // in the saved row. The 11 s idle then moves the clock past the 10 s foreground interval,
        // and only then is the GPS location delivered.
        shadowOf(main.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, battery);
        // The geocoder is a private field of the location client, so reflection reaches it to give
        // its shadow one address line.
        Field geocoder = main.mLocationClient.getClass().getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, place);
        shadowOf((Geocoder) geocoder.get(main.mLocationClient)).setFromLocation(Collections.singletonList(address));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The reading is stamped with the elapsed-realtime clock that the 11 s idle has just moved
        // forward.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the server's UserLocation row of the current user has this point, and returns it. */
    private static AVObject savedAt(double lat, double lng) throws Exception {
        AVQuery<AVObject> query = new AVQuery<>("UserLocation");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        AVObject[] row = new AVObject[1];
        // Saves are asynchronous, so the row is fetched again on every poll until both coordinates
        // match within 1e-9.
        waitFor(() -> {
            row[0] = await(query.getFirstInBackground());
            return Math.abs(row[0].getDouble("lat") - lat) < 1e-9 && Math.abs(row[0].getDouble("lng") - lng) < 1e-9;
        });
        return row[0];
    }

    /** Presses a joystick arrow and waits until the row holds the moved test point. */
    private void press(int arrow, double lat, double lng) throws Exception {
        main.findViewById(arrow).performClick();
        savedAt(lat, lng);
    }

    private static long interval() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Exactly one GPS request must be registered, so a changed interval has to replace the old
        // request rather than add another.
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        return shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis();
    }

    @Test
    public void fixCentresTheMapOnceAndIsSavedWithPlaceAndBattery() throws Exception {
        openMap();
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        fix(39.99, 116.48, 60, "北京市朝阳区望京街道");
        assertEquals(39.99, map.getCameraTarget().latitude, 0);
        assertEquals(116.48, map.getCameraTarget().longitude, 0);
        assertEquals(15, map.getZoom(), 0);
        AVObject row = savedAt(39.99, 116.48);
        assertEquals("北京市朝阳区望京街道", row.getString("location"));
        assertEquals(60, row.getInt("battery"));

        fix(40.0, 116.48, 60, "北京市朝阳区来广营");
        assertEquals("北京市朝阳区来广营", savedAt(40.0, 116.48).getString("location"));
        assertEquals(39.99, map.getCameraTarget().latitude, 0);
        main.findViewById(R.id.iv_my_location).performClick();
        assertEquals(40.0, map.getCameraTarget().latitude, 0);
    }

    @Test
    public void fixUnder10mWithBatteryMovedLessThan5IsNotSaved() throws Exception {
        openMap();
        fix(39.99, 116.48, 60, "望京");
        savedAt(39.99, 116.48);
        // These readings show the rule: a point under 10 m away is saved only if the battery moved
        // by 5 or more from the saved row. 0.00007 degrees of latitude is about 111 km × 0.00007 ≈
        // 7.8 m, so this reading is dropped and State still holds 39.99.
        fix(39.99007, 116.48, 64, "望京"); // 7.8 m, battery +4
        assertEquals(39.99, State.getInstance().getCurrentLocation().getDouble("lat"), 0);
        // The -5 is measured against the saved 60, not the unsaved 64, so the baseline is the last
        // saved row.
        fix(39.99007, 116.48, 55, "望京"); // battery -5
        assertEquals(55, savedAt(39.99007, 116.48).getInt("battery"));
        fix(39.99014, 116.48, 60, "望京"); // battery +5
        savedAt(39.99014, 116.48);
        // 0.00011 degrees from the last saved 39.99014 is about 12.2 m, past 10 m, so this reading
        // is saved with no battery change.
        fix(39.99025, 116.48, 60, "望京"); // 12.2 m
        savedAt(39.99025, 116.48);
    }

    @Test
    public void intervalIs60sInTheBackgroundAnd10sInTheForegroundAndFixesStopWhenTheMapCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> map = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(10000, interval());
        // Going from the map to another screen of the app is not the background.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        map.pause().stop();
        assertEquals(10000, interval());
        settings.pause().stop();
        assertEquals(60000, interval());
        map.start().resume();
        assertEquals(10000, interval());
        map.pause().stop().destroy();
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Destroying the map removes the GPS request entirely.
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void testModeSwitchShowsTheJoystickWhoseArrowsMoveAndSaveTheTestPoint() throws Exception {
        openMap();
        main.findViewById(R.id.iv_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        TextView state = settings.findViewById(R.id.tv_test_mode_state);
        View rocker = main.findViewById(R.id.ll_test_rocker);
        assertEquals("已关闭", state.getText().toString());
        assertEquals(View.GONE, rocker.getVisibility());

        // Switched on before any fix: the arrows move the initial test point.
        settings.findViewById(R.id.ll_test_mode).performClick();
        assertEquals("已开启", state.getText().toString());
        assertEquals(View.VISIBLE, rocker.getVisibility());
        // Test mode stretches the real GPS interval to one hour, 3600000 ms.
        assertEquals(3600000, interval());
        // A newly built settings screen still reads on, so the switch outlives the screen that set
        // it.
        TextView reopened = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.tv_test_mode_state);
        assertEquals("已开启", reopened.getText().toString());
        // Each arrow moves the test point by 0.001 degrees. Up gives lat 39.925687, right adds
        // 0.001 to lng, and down then left end back at the starting point 39.924687, 116.476558.
        press(R.id.test_move_up, 39.925687, 116.476558);
        assertEquals("向上移动", ShadowToast.getTextOfLatestToast());
        press(R.id.test_move_right, 39.925687, 116.477558);
        press(R.id.test_move_down, 39.924687, 116.477558);
        press(R.id.test_move_left, 39.924687, 116.476558);

        settings.findViewById(R.id.ll_test_mode).performClick();
        assertEquals("已关闭", state.getText().toString());
        assertEquals(View.GONE, rocker.getVisibility());
        assertEquals(10000, interval());

        // Switched on after a fix: the test point starts there.
        fix(39.99, 116.48, 60, "望京");
        savedAt(39.99, 116.48);
        // Turned on again after a saved reading at 39.99, the first up press moves 0.001 from
        // there, to 39.991.
        settings.findViewById(R.id.ll_test_mode).performClick();
        press(R.id.test_move_up, 39.991, 116.48);
    }
}

/*
 * Builds a friend with a saved UserLocation row, opens the map and follows that friend through the
 * contact list, the map marker and the contact panel. A second save of the same row must move the
 * existing marker rather than add one. A marker tap fills the panel and centres the camera, the
 * navigate button builds a route link from the selected place, and back returns to the list. A
 * separate test checks the relative update-time wording.
 */
package com.dordario.zenly.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dordario.zenly.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Friends on the map, live positions, the contact panel. */
public class MapContactsTest extends FriendTestBase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void friendShowsInTheListAndOnTheMapAndMovesLive() throws Exception {
        AVUser friend = newFriend("小红");
        AVObject place = new AVObject("UserLocation");
        place.put("user", friend);
        place.put("lat", 39.95);
        place.put("lng", 116.40);
        place.put("location", "北京市东城区");
        place.put("battery", 80);
        await(place.saveInBackground());
        // Only the row from me to the friend is written, and that one direction is enough for the
        // friend to appear on my map.
        befriend(loginNewUser("小明"), friend);

        MainActivity main = openMap();
        MapView map = main.findViewById(R.id.map);
        // Here each marker is a child view of the map, so one child means one marker.
        waitFor(() -> map.getChildCount() == 1 && contactList(main).getChildCount() == 1);
        TextView name = contactList(main).getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("小红", name.getText().toString());
        assertTrue(((ImageView) map.getChildAt(0)).getDrawable() != null);

        // The friend's phone saves a new position; the server pushes it and the marker moves.
        place.put("lat", 39.96);
        place.put("lng", 116.41);
        place.put("location", "北京市朝阳区");
        await(place.saveInBackground());
        // Markers are looked up by the friend's numeric userId, so the wait ends once the pushed
        // update has reached the existing marker's options.
        waitFor(() -> main.markerMap.get(friend.getInt("userId")).getOptions().getPosition().latitude == 39.96);
        assertEquals(1, map.getChildCount());

        // A tap on the marker selects the contact: panel with the place, camera on the friend.
        map.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_sheet_contact).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals("小红", text(main, R.id.tv_bottom_sheet_contact_name));
        assertEquals("北京市朝阳区", text(main, R.id.tv_bottom_sheet_contact_location));
        assertEquals("刚刚更新", text(main, R.id.tv_bottom_sheet_contact_update_time));
        AMap aMap = map.getMap();
        assertEquals(39.96, aMap.getCameraTarget().latitude, 1e-9);
        assertEquals(116.41, aMap.getCameraTarget().longitude, 1e-9);
        assertEquals(15f, aMap.getZoom(), 0);

        // The navigate button offers the map apps for the friend's place.
        waitFor(() -> main.selectedLocation != null);
        main.findViewById(R.id.iv_bottom_sheet_contact_nav).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gaode_btn).performClick();
        assertEquals("amapuri://route/plan/?dlat=39.96&dlon=116.41&dev=0&t=0",
                shadowOf(main).getNextStartedActivity().getDataString());

        // Back closes the panel and shows the list again, the friend's row selected.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_sheet_contact).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_sheet).getVisibility());
        waitFor(() -> contactList(main).getChildAt(0).isSelected());
    }

    @Test
    public void updateTimeReadsInMinutesHoursAndDays() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Times are passed in the server's UTC ISO form. Thirty seconds reads as just now, and 5
        // min 1 s reads as 5 minutes, the extra second keeping it above five while the call runs.
        // 185 min (3 h 5 min) reads as 3 hours, and 49 h reads as 2 days, so each unit is cut down
        // to whole numbers.
        long now = System.currentTimeMillis(), minute = 60000;
        assertEquals("刚刚更新", main.timeString(utc.format(new Date(now - 30000))));
        assertEquals("5分钟前更新", main.timeString(utc.format(new Date(now - 5 * minute - 1000))));
        assertEquals("3小时前更新", main.timeString(utc.format(new Date(now - 185 * minute))));
        assertEquals("2天前更新", main.timeString(utc.format(new Date(now - 49 * 60 * minute))));
    }
}

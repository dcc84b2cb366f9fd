/*
 * Starts the launcher under CloudTestRunner, checks that it hands over to MainActivity and
 * finishes at once, then opens MainActivity from that intent and checks that its map view is
 * shown.
 */
package com.dordario.zenly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dordario.zenly.pages.LauncherActivity;
import com.dordario.zenly.pages.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app starts as Robolectric starts it (MyApplication from the manifest, then the
 * launcher) and the map screen shows.
 */
@RunWith(CloudTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheMapScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        // setup runs create, start and resume; the test relies on the launcher deciding in
        // onCreate, since a delayed retry would leave no started activity to read here.
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());

        // Built from the captured intent so MainActivity receives exactly what the launcher sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View map = main.findViewById(R.id.map);
        assertTrue(map.isShown());
    }
}

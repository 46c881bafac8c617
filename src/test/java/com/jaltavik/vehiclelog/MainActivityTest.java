/*
 * Opens MainActivity twice, destroying the first, then checks that each of four buttons starts its
 * screen and that the launch table holds one row counting both launches.
 */
package com.jaltavik.vehiclelog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dradetia.LaunchDataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startCountsLaunchesAndOpensEachScreen() {
        // A first launch, built and then destroyed, gives the second one a count to add to.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        int[] buttons = {R.id.btn_vehicles, R.id.btn_refuel, R.id.btn_travel, R.id.btn_reports};
        Class<?>[] screens = {ManageVehicles.class, Refuel.class, Travel.class, Graphics.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        LaunchDataSource launches = new LaunchDataSource(RuntimeEnvironment.getApplication());
        launches.open();
        // Both launches update the same row: one row whose count is 2.
        assertEquals(1, launches.readAll().size());
        assertEquals(2, launches.readAll().get(0).getLaunch());
        launches.close();
    }
}

/*
 * Checks that the application turns its base activities' starts and stops into background and
 * foreground events for the listeners it holds. The one test builds two BaseFragmentActivity
 * screens and registers a recording listener between them. It then walks them through pause, stop,
 * start and resume, reading the recorded events and isFrontActivity after each step.
 */
package com.selnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnofen.base.activity.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The base activities report their lifecycle to the application, which tells its listeners when
 * the app goes to the back and comes to the front again, as PlayActivity uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /**
     * Events are kept in arrival order, so index 0 and index 1 pin background before foreground.
     */
    private final List<String> events = new ArrayList<>();

    private final BaseApplication.AppStateListener listener = new BaseApplication.AppStateListener() {
        @Override
        public void onApplicationEnterForeground(Application application) {
            events.add("foreground");
        }

        @Override
        public void onApplicationEnterBackground(Application application) {
            events.add("background");
        }
    };

    @Test
    public void backgroundAndForegroundFollowTheActivities() {
        SelnoFenTvApplication app = (SelnoFenTvApplication) RuntimeEnvironment.getApplication();
        assertTrue(SelnoFenTvApplication.getInstance() == app);

        ActivityController<BaseFragmentActivity> first = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        // Registered after the first screen is already set up, so only the steps that follow can
        // add events.
        app.addAppStateListener(listener);
        ActivityController<BaseFragmentActivity> second = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        // The second screen is still started, so stopping the first leaves a visible screen and
        // nothing is recorded.
        first.pause().stop();
        // Moving between the app's own screens is no trip to the back.
        assertEquals(0, events.size());
        assertTrue(app.isFrontActivity(second.get()));

        // Stopping the last started screen is the step that sends the app to the back.
        second.pause().stop();
        assertEquals("background", events.get(0));
        second.start().resume();
        assertEquals("foreground", events.get(1));
        assertTrue(app.isFrontActivity(second.get()));
        assertFalse(app.isFrontActivity(first.get()));

        // Once the listener is removed, the stop and start below add nothing, so the count stays
        // at the two already recorded.
        app.removeAppStateListener(listener);
        second.pause().stop().start();
        assertEquals(2, events.size());
    }
}

/*
 * Robolectric tests of app start through AppRule. A first launch lands on the guide, whose last
 * page leads to MainActivity. After launchedBefore, launch goes straight to MainActivity, whose
 * bottom bar must list the configured tabs in order. The last test removes the network and stops
 * the server, and the start must still reach the main screen with the network_bad toast.
 */
package com.selnofen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.selnofen.guide.GuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import valtalio.mobile.AppRule;
import valtalio.mobile.R;

/**
 * The app's start: splash, first-run guide, main screen with the tabs of the server's config.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageOpensTheMainScreen() {
        Activity guide = app.launch();
        assertTrue(guide instanceof GuideActivity);

        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Jumps the pager to its last page (count minus one, e.g. index 3 of 4); advancing 100 ms
        // lets 立即体验 show before it is clicked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        app.advance(100);
        assertTrue(app.click("立即体验") instanceof MainActivity);
    }

    @Test
    public void laterLaunchShowsTheMainScreenWithTheTabsOfTheConfig() {
        app.launchedBefore();
        Activity main = app.launch();

        assertTrue(main instanceof MainActivity);
        // The labels must match this exact list in order, so an added, dropped or reordered tab
        // fails the test.
        assertEquals(Arrays.asList("首页", "直播", "VIP", "发现", "福利", "我的"),
                AppRule.texts(main.findViewById(R.id.bottom_navigation_bar)));
    }

    @Test
    public void launchWithoutNetworkSaysSoAndGoesOn() {
        app.launchedBefore();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and the stopped server makes any
        // request fail as well.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.server().stop();

        Activity main = app.launch();

        assertEquals(main.getString(R.string.network_bad), ShadowToast.getTextOfLatestToast());
        assertTrue(main instanceof MainActivity);
    }
}

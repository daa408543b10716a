package com.selnofen.adkit;

import static valtalio.mobile.AppRule.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnofen.home.CarouselView;
import com.selnofen.main.MainActivity;
import com.selnofen.webview.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeMultiAdapter;
import valtalio.mobile.AppRule;
import valtalio.mobile.R;

/**
 * The ads as the user meets them from the app's start: each shown from the server's config, each
 * show and click reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Clicks the view with the given id on the screen in front once the ad has shown a while. */
    private void clickLater(int id, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> app.current().findViewById(id).performClick(), millis);
    }

    @Test
    public void splashAdClickOpensItsLandingPageThenTheMainScreen() {
        app.launchedBefore();
        clickLater(R.id.ad_content_view, 1500);

        Activity landing = app.launch();

        assertTrue(landing instanceof WebViewActivity);
        assertEquals(1, app.server().reports("/track/show").size());
        assertEquals(1, app.server().reports("/track/click").size());
        assertTrue(app.back() instanceof MainActivity);
    }

    @Test
    public void homeFeedAdShowsInItsModuleAndAClickOpensItsPage() {
        app.launchedBefore();
        Activity main = app.launch();
        for (RecyclerView list : views(main.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) {
            if (list.getAdapter() instanceof HomeMultiAdapter) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        }
        app.advance(1000);
        assertTrue(app.texts().contains("会员片库上新"));
        assertEquals("301", app.server().reports("/track/show").get(1).get("ad").getAsString());

        assertTrue(app.click("会员专享") instanceof WebViewActivity);
        assertEquals("301", app.server().reports("/track/click").get(0).get("ad").getAsString());
    }

    @Test
    public void homeCarouselAdShowsOnItsPageAndAClickOpensItsPage() {
        app.launchedBefore();
        Activity main = app.launch();
        CarouselView carousel = views(main.getWindow().getDecorView(), CarouselView.class, new ArrayList<>()).get(0);
        ((ViewPager) carousel.findViewById(R.id.vp)).setCurrentItem(3);
        app.advance(500);
        assertEquals("302", app.server().reports("/track/show").get(1).get("ad").getAsString());

        TextView title = null;
        for (TextView text : views(carousel, TextView.class, new ArrayList<>())) {
            title = "会员活动".contentEquals(text.getText()) ? text : title;
        }
        assertTrue(app.click(title) instanceof WebViewActivity);
        assertEquals("302", app.server().reports("/track/click").get(0).get("ad").getAsString());
    }

    @Test
    public void appExitAdShowsOnTheMainScreensBackOnceADay() {
        app.launchedBefore();
        Activity main = app.launch();
        app.back();
        View exit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRule.texts(exit).contains("了解一下"));
        assertTrue(app.server().reports("/cms/v1.0/ad/report").toString().contains("{\"ad_id\":\"102\",\"unit_id\":\"1021\",\"type\":\"2\"}"));

        app.click(views(exit, TextView.class, new ArrayList<>()).get(1));
        assertTrue(app.server().reports("/cms/v1.0/ad/report").toString().contains("{\"ad_id\":\"102\",\"unit_id\":\"1021\",\"type\":\"3\"}"));
        assertTrue(app.current() == main);
        // the ad was taken today: the next back leaves at once
        app.back();
        assertTrue(main.isFinishing());
    }

}

package valtalio.mobile;

import android.app.Activity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app under Robolectric from its launcher activity, with the
 * server stand-in, on a device where it was launched before (-DfirstLaunch=true: its first
 * launch); prints the screen it lands on. Its name keeps it out of the test run: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void start() {
        if (!Boolean.getBoolean("firstLaunch")) {
            app.launchedBefore();
        }
        Activity screen = app.launch();
        System.out.println("Server stand-in: " + app.server().url());
        System.out.println("Screen: " + screen.getClass().getName());
        View bar = screen.findViewById(R.id.bottom_navigation_bar);
        if (bar != null) {
            System.out.println("Tabs: " + String.join(" | ", AppRule.texts(bar)));
        }
        System.out.println("Texts: " + String.join(" | ", app.texts()));
    }
}

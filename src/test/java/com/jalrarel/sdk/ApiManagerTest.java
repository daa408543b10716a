package com.jalrarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.jalrarel.sdk.a.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A JD link opens in the JD app's landing browser when the JD app is there, in whatever takes a
 * web link when neither it nor WeChat is, and as the remote config orders when it names an order.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private static final String LINK = "http://x.jd.com/sia?ad_id=2413&did=x";

    private Intent open(Activity activity) {
        ApiManager.getInstance().openUrl(activity, LINK, null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void jdLinkOpensInTheJdBrowserWhenTheJdAppIsInstalled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PackageInfo jd = new PackageInfo();
        jd.packageName = "com.jingdong.app.mall";
        shadowOf(activity.getPackageManager()).installPackage(jd);

        Intent intent = open(activity);
        assertEquals(JDAdBrowser.class.getName(), intent.getComponent().getClassName());
        assertEquals(LINK + "&se=1", intent.getStringExtra("URL_EXTRA"));

        // a landing link stays in the SDK's own browser
        JDAdBrowser browser = Robolectric.buildActivity(JDAdBrowser.class, intent).setup().get();
        assertEquals(LINK + "&se=1", shadowOf(browser._webView).getLastLoadedUrl());
    }

    @Test
    public void withoutJdOrWechatTheLinkGoesToTheBrowserUnlessTheConfigSaysOtherwise() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Intent intent = open(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LINK, intent.getDataString());

        ConfigStore.getInstance().putString(activity, "launchProperty", "4");
        intent = open(activity);
        assertEquals(JDAdBrowser.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("property", 0));
    }
}

package com.selnofen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.selnofen.interactwebview.CarInterface;
import com.selnofen.main.MainActivity;
import com.selnofen.webview.WebViewActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import valtalio.mobile.AppRule;
import valtalio.mobile.R;

/**
 * Push messages through the Xiaomi receiver, shares from a web page, speech search.
 */
@RunWith(RobolectricTestRunner.class)
public class PushShareSpeechTest {

    @Rule
    public final AppRule app = new AppRule();

    private static void deliver(String kind, String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        RuntimeEnvironment.getApplication().sendBroadcast(PushMessageReceiver.messageIntent(kind, message));
    }

    private Activity main() {
        app.launchedBefore();
        Activity main = app.launch();
        assertTrue(main instanceof MainActivity);
        return main;
    }

    @Test
    public void passThroughMessageShowsOnTheMainScreenForItsTime() {
        main();
        deliver(PushMessageReceiver.KIND_PASS_THROUGH,
                "{\"title\":\"今晚八点直播\",\"messageType\":\"0\",\"showTime\":\"5\",\"showPlaceVal\":\"3\",\"data\":{}}");
        app.advance(100);
        assertTrue(app.texts().toString(), app.texts().contains("今晚八点直播"));
        app.advance(5000);
        assertFalse(app.texts().contains("今晚八点直播"));
    }

    @Test
    public void notificationTapOpensTheUrlItNames() {
        main();
        deliver(PushMessageReceiver.KIND_CLICKED, "{\"url\":\"http://127.0.0.1/news.html\",\"title\":\"新闻\"}");
        Activity web = app.advance(500);
        assertTrue(String.valueOf(web), web instanceof WebViewActivity);
        assertEquals("http://127.0.0.1/news.html", web.getIntent().getStringExtra("WebViewActivity"));
    }

    @Test
    public void weiboShareFromAWebPageIsCancelledAndSaysSo() {
        main();
        deliver(PushMessageReceiver.KIND_CLICKED, "{\"url\":\"http://127.0.0.1/news.html\"}");
        Activity web = app.advance(500);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        WebView view = web.findViewById(R.id.webview);
        ((CarInterface) shadowOf(view).getJavascriptInterface(CarInterface.JSNAME))
                .openshare("新闻", "内容", "http://127.0.0.1/news.html?id=1", "http://127.0.0.1/a.png");
        app.advance(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        app.click(popup.getContentView().findViewById(R.id.share_to_sina_ly));

        assertEquals(web.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() == web);
    }
}

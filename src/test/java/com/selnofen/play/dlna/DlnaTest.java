/*
 * Casts from the play page to a DLNA renderer. Each test puts the device on Wi-Fi, opens a play
 * page, adds one fake device with an AVTransport service to the registry of the UPnP service that
 * SystemManager holds, and picks that device from the cast popup. The tests then read the
 * renderer's transport URI, state and metadata, the play page's cast texts, and the start and stop
 * intents of DLNAService. The selected device is kept by the SystemManager instance, so it is
 * cleared after every test.
 */
package com.selnofen.play.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lehoolive.dlna.service.BeyondUpnpService;
import com.selnofen.play.PlayActivity;
import com.selnofen.play.PlayerViewPanel;
import com.selnofen.play.view.TvPlayerView;
import com.tortavik.sdk.ShadowSdkApi;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import unnamed.DlnaPanel;
import unnamed.PlayerControllerBinding;
import unnamed.SystemManager;
import valtalio.mobile.AppRule;
import valtalio.mobile.R;

/**
 * Casting from the play page to a DLNA renderer on the same Wi-Fi network.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The AVTransport service of the device added by the last castFrom call; null until then.
     */
    private Service renderer;

    /** Opens the play page on Wi-Fi (through the texts clicked in turn) with one renderer on the network, and taps the cast button. */
    private Activity castFrom(String... path) {
        Context context = RuntimeEnvironment.getApplication();
        // The connected Wi-Fi network is set before launch, so the app sees it from the start.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        app.launchedBefore();
        app.launch();
        Activity play = null;
        for (String text : path) {
            // Each click returns the activity in front, and only the last one must be the play
            // page.
            play = app.click(text);
        }
        assertTrue(play instanceof PlayActivity);
        app.advance(1000);
        BeyondUpnpService upnp = SystemManager.getInstance().getUpnpService();
        assertNotNull("UPnP service bound", upnp);
        Device device = new Device<>(new DeviceIdentity(new UDN("uuid:tv-1")), new DeviceDetails("客厅电视"));
        upnp.getRegistry().addDevice(device);
        // The renderer is the device's AVTransport service, whose transport URI and state the
        // tests check.
        renderer = device.findService(new UDAServiceType("AVTransport"));

        // The cast button sits in PlayerViewPanel's private binding, and the popup it opens
        // belongs to the panel's private infoPanel.
        app.click(field(view(PlayerViewPanel.class), "binding", PlayerControllerBinding.class).castButton);
        PopupWindow popup = field(panel(), "popupWindow", PopupWindow.class);
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.device_list);
        // The list fills after the click, so this waits up to 100 × 50 ms = 5 s for the first row.
        for (int t = 0; t < 100 && list.getAdapter().getCount() == 0; t++) {
            app.advance(50);
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("客厅电视", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Clicks position 0, the one device in the list, then gives the cast 500 ms to settle.
        list.performItemClick(null, 0, 0);
        app.advance(500);
        return play;
    }

    /** The next start (or stop) of the casting service, past the bound services' intents. */
    private static Intent next(boolean start) {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the shadow's queue of started or stopped service intents and skips those of other
        // services. Each call consumes what it reads, and null means no DLNAService intent was
        // left.
        for (Intent intent = start ? shadow.getNextStartedService() : shadow.getNextStoppedService(); intent != null;
                intent = start ? shadow.getNextStartedService() : shadow.getNextStoppedService()) {
            if (DLNAService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private DlnaPanel panel() {
        return field(view(PlayerViewPanel.class), "infoPanel", DlnaPanel.class);
    }

    private static <T> T field(Object owner, String name, Class<T> type) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass is not found, and the lookup fails as an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return type.cast(field.get(owner));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends View> T view(Class<T> type) {
        return AppRule.view(app.current().getWindow().getDecorView(), type);
    }

    @Test
    public void vodIsCastToTheChosenRendererUntilTheCastIsLeft() {
        castFrom("长河往事");
        String url = view(TvPlayerView.class).getPlayUrl();
        // The renderer was handed the exact URL the local player uses.
        assertEquals(url, renderer.getTransportURI());
        assertEquals("PLAYING", renderer.getTransportState());
        assertTrue(renderer.getMetadata(), renderer.getMetadata().contains("长河往事"));
        assertTrue(app.texts().toString(), app.texts().contains("电视正在播放"));
        assertTrue(app.texts().contains("客厅电视"));

        Intent started = next(true);
        // The started intent is replayed into a service built by Robolectric, so its foreground
        // notification can be read.
        DLNAService service = Robolectric.buildService(DLNAService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("正在投屏中", shadowOf(notification).getContentTitle().toString());

        app.click("退出投屏");
        assertEquals("STOPPED", renderer.getTransportState());
        assertEquals(null, app.find("电视正在播放"));
        // Leaving the cast stops the renderer, removes the cast texts and stops DLNAService.
        assertNotNull(next(false));
    }

    @Test
    public void liveChannelWithoutAP2pAddressFailsAndOffersRetry() {
        castFrom("湖南卫视");
        // Without a P2P address, nothing reaches the renderer's transport.
        assertEquals(null, renderer.getTransportURI());
        assertTrue(app.texts().toString(), app.texts().contains("投屏失败"));
        assertTrue(app.texts().contains("重试"));

        app.click("客厅电视");
        PopupWindow popup = field(panel(), "popupWindow", PopupWindow.class);
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        app.advance(500);
        // Choosing the already connected device again only shows a toast and keeps the popup open.
        assertEquals("已连接这台设备", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
    }

    /** Lets the P2P engine's thread answer, up to 5 s, until the renderer plays an address holding this. */
    private void awaitCast(String end) throws InterruptedException {
        // String.valueOf turns a null URI into the text null, so the loop and the message work
        // before anything is cast; 100 waits of 50 ms give the 5 s.
        for (int i = 0; i < 100 && !String.valueOf(renderer.getTransportURI()).contains(end); i++) {
            Thread.sleep(50);
            // The real sleep lets the engine's own thread run, and advance(0) runs the tasks due
            // on the main looper without moving the clock.
            app.advance(0);
        }
        assertTrue(String.valueOf(renderer.getTransportURI()), String.valueOf(renderer.getTransportURI()).contains(end));
    }

    @Test
    @Config(shadows = ShadowSdkApi.class)
    public void liveChannelOverP2pIsCastAndSwitchesToTheNextAndPreviousChannel() throws InterruptedException {
        app.server().offerP2p();
        castFrom("直播", "卫视", "浙江卫视"); // the second of its category
        awaitCast("/live/5?");
        assertTrue(app.texts().toString(), app.texts().contains("上一台"));

        // Next goes from live channel 5 to 6 and previous goes back to 5; each step waits for the
        // renderer to receive the new address.
        app.click("下一台");
        awaitCast("/live/6?");
        app.click("上一台");
        awaitCast("/live/5?");
        assertEquals("PLAYING", renderer.getTransportState());
    }

    @After
    public void forgetRenderer() {
        // SystemManager is reached through getInstance, so the device chosen in one test is
        // cleared rather than carried into the next.
        SystemManager.getInstance().setSelectedDevice(null);
    }
}

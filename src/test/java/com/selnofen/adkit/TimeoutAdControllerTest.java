/*
 * Points the ad server property at a local socket that never answers, asks a TimeoutAdController
 * for the ssp-exit placement, and steps the main looper to just before and just after
 * TIMEOUT_MILLIS. It expects onFinish to fire exactly once, with ERROR_TIMEOUT and no ad data, and
 * only after the limit.
 */
package com.selnofen.adkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ServerConfig;

/**
 * An exchange that never answers ends a timed request after TIMEOUT_MILLIS, and nothing is heard
 * before then.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeoutAdControllerTest {

    @Test
    public void silentExchangeEndsTheRequestWithATimeout() throws Exception {
        // Port 0 lets the system pick a free port; the socket is bound but never read or answered,
        // so the request just waits.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(ServerConfig.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            List<AdFinishEvent> events = new ArrayList<>();
            TimeoutAdController controller = new TimeoutAdController(RuntimeEnvironment.getApplication());
            AdParams params = new AdParams();
            params.adPlacementId = "ssp-exit";
            controller.setAdParams(params);
            controller.setControllerListener(new BaseAdControllerListener<Ad>() {
                @Override
                public void onFinish(AdFinishEvent event) {
                    events.add(event);
                }
            });
            controller.requestData();

            // 100 ms short of the limit nothing has arrived; 200 ms more puts the clock 100 ms
            // past it, so exactly one finish event is expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimeoutAdController.TIMEOUT_MILLIS - 100));
            assertEquals(0, events.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(1, events.size());
            assertEquals(AdFinishEvent.ERROR_TIMEOUT, events.get(0));
            assertNull(controller.getAdData());
        } finally {
            // Clearing the property in finally keeps later tests off the closed port even when an
            // assertion fails.
            System.clearProperty(ServerConfig.SERVER_PROPERTY);
        }
    }
}

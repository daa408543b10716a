/*
 * Checks that SearchResultViewModel searches against a local AppServer. Each test starts the
 * server on a free port and puts its address in a system property that ServerConfig reads. It then
 * runs searches and waits for each one by polling the model's searching flag while draining the
 * main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppServer;

/**
 * A search goes to the server through Retrofit and splits what it finds into live and on-demand
 * results; a keyword that matches nothing is shown as not found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultViewModelTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the port actually taken.
        server = AppServer.start(0);
        System.setProperty(ServerConfig.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        // System properties outlive a test in the same JVM, so this one is cleared along with the
        // server.
        System.clearProperty(ServerConfig.SERVER_PROPERTY);
        server.stop();
    }

    private static void await(SearchResultViewModel model) throws InterruptedException {
        // This runs at most 500 rounds of 10 ms, about 5 s. On timeout it returns quietly and the
        // assertions below fail instead. Idling the main looper delivers answers posted to it.
        for (int i = 0; i < 500 && model.getSearching().get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchSplitsLiveAndOnDemandResults() throws Exception {
        SearchResultViewModel model = new SearchResultViewModel();
        model.search("卫视");
        await(model);
        assertEquals(2, model.getLiveResults().size());
        assertEquals("湖南卫视", model.getLiveResults().get(0).getTitle());
        assertEquals(0, model.getVodResults().size());
        assertFalse(model.getNotFound().get());

        model.search("长河");
        await(model);
        assertEquals("长河往事", model.getVodResults().get(0).getTitle());

        model.search("没有这个节目");
        await(model);
        assertTrue(model.getNotFound().get());
        assertTrue(model.getResultShown().get());
    }
}

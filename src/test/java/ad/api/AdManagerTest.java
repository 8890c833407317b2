/*
 * Robolectric tests of AdManager against KeyServer's request log; setUp clears the log, then
 * creates and initialises the manager on the test application. One test fetches two positions from
 * a worker thread and checks one ad per position and the splash ad's subtitle. It then drives
 * install, display and click and waits until the log holds one report of each for the ad's key.
 * The other expects IllegalStateException when fetching from the main thread, where Robolectric
 * runs tests.
 */
package ad.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tmsdk.module.ad.AdConfig;
import com.tmsdk.module.ad.StyleAdEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import server.KeyServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager manager = new AdManager();

    @Before
    public void setUp() throws Exception {
        KeyServer.log.clear();
        manager.onCreate(RuntimeEnvironment.getApplication());
        manager.init();
    }

    @Test
    public void positionsAreFetchedOffTheMainThreadAndTheirAdsAreReported() throws Exception {
        AdConfig banner = new AdConfig("banner", 5);
        AdConfig splash = new AdConfig("splash", 6);
        // Runs the fetch on a single-thread executor and blocks on get, because the call is
        // refused on the main thread.
        HashMap<AdConfig, List<StyleAdEntity>> ads = Executors.newSingleThreadExecutor()
                .submit(() -> manager.getMultPositionAd(Arrays.asList(banner, splash), 2000)).get();
        assertEquals(1, ads.get(banner).size());
        assertEquals("lifecode 6", ads.get(splash).get(0).mSubTitle);

        StyleAdEntity ad = ads.get(banner).get(0);
        assertTrue(manager.onAdAppDownloadStart(ad).success);
        assertTrue(manager.onAdAppInstall(ad).success);
        manager.onAdDisplay(ad);
        manager.onAdClick(ad);
        // Reports are sent asynchronously, so the test polls the log until each of the three
        // counts is exactly one.
        app.ads.AdManagerTest.await(() -> KeyServer.count("tms/report?event=installed&id=" + ad.mUniqueKey) == 1
                && KeyServer.count("tms/report?event=show&id=" + ad.mUniqueKey) == 1
                && KeyServer.count("tms/report?event=click&id=" + ad.mUniqueKey) == 1);
    }

    @Test(expected = IllegalStateException.class)
    public void requestsOnTheMainThreadAreRefused() {
        manager.getMultPositionAd(Arrays.asList(new AdConfig("banner", 5)), 2000);
    }
}

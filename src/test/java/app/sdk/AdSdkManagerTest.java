/*
 * Checks the key bootstrap that runs at app start: keys fetched from KeyServer are cached in
 * RequestTimeStore, and the novel and news-feed SDKs are started. startedApp waits for that
 * start-up fetch before each test, so the tests only count later fetches. A cached key is reused
 * while it is younger than EXPIRY_MILLIS and fetched again after that. A malformed key clears the
 * cache.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ads.AdManagerTest;
import app.request.throttle.RequestTimeStore;
import server.KeyServer;
import vallavel.com.novel.manager.NovelSdk;

/** The app's start (launch.TestApplication) runs the key bootstrap against the stand-in key server. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {
    private Application app;
    private final RequestTimeStore store = RequestTimeStore.INSTANCE;

    @Before
    public void startedApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the start's own fetch: both keys cached, both SDKs started
        AdManagerTest.await(() -> !store.getXmRequest().isEmpty() && !store.getZxRequest().isEmpty()
                && NovelSdk.getContext() == app && NewsFeedClient.getInstance().sdk != null);
    }

    private static void settle() throws InterruptedException {
        // Runs the looper for about half a second, so any fetch an init would start has time to
        // show up in the log.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void startFetchesCachesAndStartsBothSdksThenTheCacheServesTwoHours() throws Exception {
        String newsKey = KeyServer.keys.get("yyl");
        // The news-feed SDK's app key is the part of the yyl key before the first underscore.
        assertEquals(newsKey.split("_")[0], NewsFeedClient.getInstance().sdk.getAppKey());

        // With a fresh cache, init makes no new appKey request.
        int fetched = KeyServer.count("api/appKey?");
        AdSdkManager.getInstance().init(app);
        settle();
        assertEquals(fetched, KeyServer.count("api/appKey?"));

        // Backdating the saved time by EXPIRY_MILLIS expires the xiaoman cache, so the next init
        // fetches again, and the last logged request asks for the xiaoman key alone.
        store.saveXmTime(System.currentTimeMillis() - RequestTimeStore.EXPIRY_MILLIS);
        AdSdkManager.getInstance().init(app);
        AdManagerTest.await(() -> KeyServer.count("api/appKey?") == fetched + 1);
        String last = KeyServer.log.get(KeyServer.log.size() - 1);
        assertEquals("api/appKey?token=0&appKey=lazyrecord&alliedKey=xiaoman|", last);
    }

    @Test
    public void aMalformedKeyClearsTheCache() throws Exception {
        // A value without the pipe separator counts as malformed; the finally block removes the
        // override so other tests see the default key.
        KeyServer.keys.put("xiaoman", "no-separator");
        try {
            store.clearXm();
            AdSdkManager.getInstance().init(app);
            // Waits for an odd appKey request count; settle then gives the response time to be
            // handled.
            AdManagerTest.await(() -> KeyServer.count("api/appKey?") % 2 == 1);
            settle();
            // The malformed answer leaves the xiaoman time at 0 and its cached request empty.
            assertEquals(0, store.getXmTime());
            assertEquals("", store.getXmRequest());
        } finally {
            KeyServer.keys.remove("xiaoman");
        }
    }
}

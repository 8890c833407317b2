/*
 * Shows ads through LmManager.getInstance().add(ids, position).showAd against the StubServer, with
 * an AdNet.Calls callback whose calls list serves as the events log. Tests find each shown popup
 * by its key in ad.popup.AdView.popupCache, then check that impressions and clicks reach AdServer,
 * that a close reports click:1, and which failure codes come back. The await helper idles the main
 * looper on every poll, so posted UI work runs while the test waits on network results.
 */
package com.welrelin.liumang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.welrelin.liumang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ad.ui.AdPopupWindow;
import ads.sdk.ServerConfig;
import app.ad.listener.AdView;
import app.ads.csj.AdNet;
import launch.Settings;
import server.AdServer;
import server.KeyServer;
import server.StubServer;

/** Own-material popups and the error codes of LmManager.showAd, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LmManagerTest {
    private StubServer server;
    private Activity activity;
    private final AdNet.Calls callback = new AdNet.Calls();
    /**
     * events is the callback's own list, so clearing it clears the callback's log.
     */
    private final List<String> events = callback.calls;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Settings.pointAt(server.url());
        AdServer.clearTracked();
        // Clear KeyServer's log so count() in the TMS test only sees that test's requests.
        KeyServer.log.clear();
        // A plain resumed Activity hosts the popups.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerShowsAndItsClickOpensTheLink() throws Exception {
        // At position 2 slot 5001 opens a banner popup cached as AppBanner2; at position 0, in the
        // next test, it returns an inline view instead.
        LmManager.getInstance().add("5001", 2).showAd(activity, callback);
        // configName is set to the slot id once shown, and the impression path carries slot=5001.
        await(() -> "5001".equals(callback.configName) && AdServer.tracked().contains("/ads/track/imp?slot=5001"));
        AdPopupWindow popup = cached("AppBanner2");
        assertTrue(popup.isShowing());

        // A click on the view tagged REALCLICK_TAG reports click:2, opens the landing page, tracks
        // the click and dismisses the popup.
        popup.getContentView().findViewById(ad.popup.AdView.REALCLICK_TAG).performClick();
        assertEquals("click:2", events.get(events.size() - 1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "ads/landing/5001", opened.getDataString());
        await(() -> AdServer.tracked().contains("/ads/track/click?slot=5001"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void bannerAtPositionZeroComesBackInlineAndShowsWhenRendered() throws Exception {
        // At position 0 the banner comes back in callback.views, and nothing shows until the test
        // adds it to the page and calls render.
        LmManager.getInstance().add("5001", 0).showAd(activity, callback);
        await(() -> callback.views.size() == 1);
        AdView banner = callback.views.get(0);
        activity.setContentView(banner.getView());
        banner.render();
        await(() -> AdServer.tracked().contains("/ads/track/imp?slot=5001")
                && ((ImageView) banner.getView().findViewById(R.id.image)).getDrawable() != null);
        // Only success then show are reported, and configName stays null, unlike on the popup
        // path.
        assertEquals(Arrays.asList("success", "show"), events);
        assertNull(callback.configName);
    }

    @Test
    public void splashCountsDownThenItsCloseReportsBack() throws Exception {
        // Slot 5002 at position 0 opens full screen, cached as AppFullScreenView.
        LmManager.getInstance().add("5002", 0).showAd(activity, callback);
        await(() -> "5002".equals(callback.configName) && AdServer.tracked().contains("/ads/track/imp?slot=5002"));
        AdPopupWindow popup = cached("AppFullScreenView");
        assertTrue(popup.isShowing());

        // Idle 4 s so the countdown runs before the close is pressed.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        popup.getContentView().findViewById(ad.popup.AdView.CANCEL_TAG).performClick();
        assertEquals("click:1", events.get(events.size() - 1));
        assertFalse(popup.isShowing());
    }

    @Test
    public void gifInterstitialDimsThePageUntilClosed() throws Exception {
        // Slot 5003 opens the popup cached as AppBlockView, which sets the window alpha to 0.5
        // until it closes and then back to 1.
        LmManager.getInstance().add("5003", 0).showAd(activity, callback);
        await(() -> "5003".equals(callback.configName) && AdServer.tracked().contains("/ads/track/imp?slot=5003"));
        AdPopupWindow popup = cached("AppBlockView");
        assertTrue(popup.isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);

        ShadowLooper.idleMainLooper();
        popup.getContentView().findViewById(ad.popup.AdView.CANCEL_TAG).performClick();
        assertEquals("click:1", events.get(events.size() - 1));
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void tmsSplashOfSourceTwelveShowsOnceTheAppHasStartedTheTmsSdk() throws Exception {
        LmManager.getInstance().add("9201", 0).showAd(activity, callback);
        // The wait ends on the single show report; then exactly one splash request must have
        // reached KeyServer.
        await(() -> "9201".equals(callback.configName) && KeyServer.count("tms/report?event=show") == 1);
        assertEquals(1, KeyServer.count("tms/ad?type=splash&appId=YOUR_APP_ID&lifecode=102"));

        // After 5 s the splash closes by itself and reports click:1 without any tap.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("click:1", events.get(events.size() - 1));
    }

    @Test
    public void failuresReportTheirCodes() throws Exception {
        // Each group waits before the next call, which fixes the order of events: an empty list
        // gives 10012, two ids give 10022 and the unknown id 9999 gives 10023.
        LmManager.getInstance().add(new ArrayList<String>(), 0).showAd(activity, callback);
        LmManager.getInstance().add(Arrays.asList("5001", "1001"), 0).showAd(activity, callback);
        await(() -> events.size() == 2);
        LmManager.getInstance().add("9999", 0).showAd(activity, callback);
        await(() -> events.size() == 3);
        // A base URL with nothing behind it, and then the unreachable port 1, both give 10003.
        ServerConfig.baseUrl = server.url() + "nothing/";
        LmManager.getInstance().add("5001", 2).showAd(activity, callback);
        await(() -> events.size() == 4);
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        LmManager.getInstance().add("5001", 2).showAd(activity, callback);
        await(() -> events.size() == 5);
        assertEquals(Arrays.asList("failed:10012", "failed:10022", "failed:10023", "failed:10003", "failed:10003"), events);

        // With no active network the failure is reported at once, without any await, again as
        // 10003.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        events.clear();
        LmManager.getInstance().add("5001", 2).showAd(activity, callback);
        assertEquals(Arrays.asList("failed:10003"), events);
    }

    @Test
    public void secondBannerAtAShowingPositionIsRefused() throws Exception {
        // Position 4 is cached as AppBanner4; a second showAd there fails with 10009 and leaves
        // the first popup showing.
        LmManager.getInstance().add("5001", 4).showAd(activity, callback);
        await(() -> "5001".equals(callback.configName));
        LmManager.getInstance().add("5001", 4).showAd(activity, callback);
        await(() -> events.contains("failed:10009"));
        assertTrue(cached("AppBanner4").isShowing());
    }

    @Test
    public void destroyingThePageDropsItsPopups() throws Exception {
        LmManager.getInstance().add("5001", 2).showAd(activity, callback);
        await(() -> "5001".equals(callback.configName));
        LmManager.getInstance().add("5003", 0).showAd(activity, callback);
        await(() -> "5003".equals(callback.configName));
        AdPopupWindow banner = cached("AppBanner2");
        AdPopupWindow block = cached("AppBlockView");
        assertTrue(banner.isShowing() && block.isShowing());
        assertTrue(LmManager.popupWindows.containsAll(Arrays.asList(banner, block)));
        // onDestroy dismisses the page's popups and removes them from both popupWindows lists and
        // from the popup cache.
        LmManager.getInstance().onDestroy(activity);
        assertFalse(banner.isShowing() || block.isShowing());
        assertFalse(LmManager.popupWindows.contains(banner) || LmManager.popupWindows.contains(block));
        assertFalse(ad.popup.AdView.popupWindows.contains(banner) || ad.popup.AdView.popupWindows.contains(block));
        assertNull(cached("AppBanner2"));
        assertNull(cached("AppBlockView"));
    }

    private static AdPopupWindow cached(String key) {
        // popupCache.get() yields the map from key to popup.
        return ad.popup.AdView.popupCache.get().get(key);
    }

    /**
     * Up to 400 polls, each idling the main looper and then sleeping 25 ms, or about 10 s.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}

/*
 * Tests feed ads built from the app's own material, served by a StubServer that each test starts
 * and points the app's settings at. One test loads three slots in one call and renders them as a
 * text ad, a one-image ad and a three-image ad. It checks the callback order, one impression
 * request per slot, the click's landing page and tracking, and removal on close. The other test
 * parses a bid response by hand to render a text ad whose material has no image URL. await polls
 * because images and tracking requests finish off the test thread.
 */
package feed.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrelin.liumang.R;
import com.welrelin.liumang.bean.response.Ad;
import com.welrelin.liumang.view.LmManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ad.ui.AdWrapper;
import ads.sdk.util.BidResponseParser;
import app.ad.listener.AdView;
import app.ads.csj.AdNet;
import launch.Settings;
import server.AdServer;
import server.StubServer;

/** Own-material feed items: several slots at once, rendered by type, one impression each. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdViewRendererTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Settings.pointAt(server.url());
        // Tracking requests are recorded in one shared list, so it is cleared before each test for
        // the size checks below to hold.
        AdServer.clearTracked();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedSlotsRenderTextImageAndThreeImagesWithOneImpressionEach() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdNet.Calls calls = new AdNet.Calls();
        calls.attachTo = AdNet.list(activity);
        LmManager.getInstance().add(Arrays.asList("1001", "2001", "1002"), 0).showAd(activity, calls);
        List<AdView> loaded = calls.views;
        List<String> events = calls.calls;
        await(() -> loaded.size() == 3);
        for (AdView ad : loaded) {
            // Every ad is rendered and the first one twice, so a repeated render must not send a
            // second impression: the tracked count below must still reach exactly 3.
            ad.render();
        }
        loaded.get(0).render();
        View text = loaded.get(0).getView();
        View image = loaded.get(1).getView();
        View three = loaded.get(2).getView();
        await(() -> ((ImageView) image.findViewById(R.id.image)).getDrawable() != null
                && ((ImageView) three.findViewById(R.id.ad_iv_img2)).getDrawable() != null
                && ((ImageView) three.findViewById(R.id.ad_iv_gif_img3)).getDrawable() != null
                && AdServer.tracked().size() == 3);
        assertEquals("Feed text: try the calendar view", ((TextView) text.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, three.findViewById(R.id.ad_iv_gif_img3).getVisibility());
        // One success for the whole three-slot load, then one show per rendered ad, three in all.
        assertEquals(Arrays.asList("success", "show", "show", "show"), events);
        assertTrue(AdServer.tracked().containsAll(Arrays.asList("/ads/track/imp?slot=1001", "/ads/track/imp?slot=2001", "/ads/track/imp?slot=1002")));

        ((ViewGroup) image).getChildAt(0).performClick();
        // Clicking the image ad's first child opens its landing page on the stub server, the path
        // ads/landing/2001 under the server's URL.
        assertEquals(server.url() + "ads/landing/2001", shadowOf(activity).getNextStartedActivity().getDataString());
        await(() -> AdServer.tracked().contains("/ads/track/click?slot=2001"));
        three.findViewById(R.id.close).performClick();
        assertEquals(Arrays.asList("success", "show", "show", "show", "clicked", "close"), events);
        // After close, the three-image ad's inner container holds no children.
        assertEquals(0, ((ViewGroup) ((ViewGroup) three).getChildAt(0)).getChildCount());
    }

    @Test
    public void textAdWhoseMaterialLacksItsImageUrlStillRenders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This native material carries no image URL at all; rendering must still fill the label
        // with the Chinese word for advertisement.
        Ad ad = BidResponseParser.parseBidResponse("{\"success\":true,\"ads\":[{\"adslot_id\":\"1001\",\"type\":4,"
                + "\"material_type\":1,\"native_material\":{\"id\":\"m\",\"native_material_type\":1,\"interaction_type\":1}}]}").getAds().get(0);
        AdView view = new AdWrapper(ad, activity, null, null, false).asAdView();
        view.render();
        assertEquals("广告", ((TextView) view.getView().findViewById(R.id.guangao)).getText().toString());
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 400 times, 25 ms apart (about 10 s), running the main looper's queued work
        // each round; if the condition never holds, the final assert fails.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}

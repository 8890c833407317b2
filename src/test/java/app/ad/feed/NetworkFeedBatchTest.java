/*
 * Robolectric tests that add two feed position ids in one LmManager call and wait until both
 * report show. The first checks that each returned item view holds a view tagged ad. The second
 * attaches the views to a list, clicks the second ad and closes it through its close button and a
 * dislike reason. It then expects one remaining ad and the callback order success, two shows,
 * clicked, close.
 */
package app.ad.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.welrelin.liumang.view.LmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.ad.listener.AdView;
import app.ads.csj.AdNet;

/** Two feed slots of one network answered at once: GdtFeedHelper / CsjFeedAdHelper fill both items. */
@RunWith(RobolectricTestRunner.class)
public class NetworkFeedBatchTest {

    @Test
    public void gdtBatchFillsEveryItem() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        LmManager.getInstance().add(Arrays.asList("9004", "9005"), 0).showAd(activity, calls);
        AdNet.until(() -> calls.count("show") == 2);
        assertEquals(2, calls.views.size());
        for (AdView item : calls.views) {
            assertNotNull(item.getView().findViewWithTag("ad"));
        }
    }

    @Test
    public void csjBatchFillsEveryItemAndForwardsClickAndDislike() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        calls.attachTo = AdNet.list(activity);
        LmManager.getInstance().add(Arrays.asList("9104", "9105"), 0).showAd(activity, calls);
        AdNet.until(() -> calls.count("show") == 2);
        assertEquals(2, AdNet.shown("ad", "csj-feed").size());
        AdNet.shown("ad", "csj-feed").get(1).performClick();
        AdNet.shown("ad_close", "csj-feed").get(1).performClick();
        AdNet.pickDislikeReason();
        AdNet.until(() -> calls.has("close"));
        assertEquals(1, AdNet.shown("ad", "csj-feed").size());
        // A single success covers both slots, since they were requested together.
        assertEquals(Arrays.asList("success", "show", "show", "clicked", "close"), calls.calls);
    }
}

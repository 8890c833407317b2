/*
 * Checks that feed items from the two ad-network SDKs pass their events on to the app's callbacks.
 * Each run asks LmManager for one slot, waits for success and renders the first view into a list.
 * It then clicks the ad body and its close mark, found by tag and by the slot's view kind, and the
 * events must arrive in the order given.
 */
package feed.ad.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.welrelin.liumang.view.LmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.ads.csj.AdNet;

/** One network feed item rendered by its AdWrapper: GdtFeedAdLoader (source "9"), CsjFeedAdLoader and CsjBannerLoader (source "11"). */
@RunWith(RobolectricTestRunner.class)
public class NetworkFeedItemTest {

    @Test
    public void gdtItemForwardsClickAndClose() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        ViewGroup list = AdNet.list(activity);
        LmManager.getInstance().add("9004", 0).showAd(activity, calls);
        AdNet.until(() -> calls.has("success"));
        AdNet.renderInto(list, calls.views.get(0));
        AdNet.until(() -> !AdNet.shown("ad", "gdt-feed").isEmpty());
        AdNet.shown("ad", "gdt-feed").get(0).performClick();
        AdNet.shown("ad_close", "gdt-feed").get(0).performClick();
        // The gdt item is expected to report no show event, only success, clicked and close.
        assertEquals(Arrays.asList("success", "clicked", "close"), calls.calls);
    }

    @Test
    public void csjItemsForwardShowClickAndDislike() throws Exception {
        // 9101 (banner) renders through CsjFeedAdLoader, 9104 (feed) through CsjBannerLoader
        for (String[] slot : new String[][] {{"9101", "csj-banner"}, {"9104", "csj-feed"}}) {
            Activity activity = AdNet.activity();
            AdNet.Calls calls = new AdNet.Calls();
            ViewGroup list = AdNet.list(activity);
            LmManager.getInstance().add(slot[0], 0).showAd(activity, calls);
            AdNet.until(() -> calls.has("success"));
            AdNet.renderInto(list, calls.views.get(0));
            AdNet.until(() -> calls.has("show"));
            AdNet.shown("ad", slot[1]).get(0).performClick();
            AdNet.shown("ad_close", slot[1]).get(0).performClick();
            // For these items the close mark opens a reason chooser; close is asserted only after
            // a reason is picked, and the view must then be gone from the list.
            AdNet.pickDislikeReason();
            assertEquals(Arrays.asList("success", "show", "clicked", "close"), calls.calls);
            assertEquals(0, AdNet.shown("ad", slot[1]).size());
        }
    }
}

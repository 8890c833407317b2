package ads.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;

import com.welrelin.liumang.view.LmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.ads.csj.AdNet;

/** Network items rendered by their AdWrapper through GdtBannerLoader (source "9" banner) and CsjBannerLoader (source "11" feed). */
@RunWith(RobolectricTestRunner.class)
public class NetworkBannerItemTest {

    @Test
    public void gdtInlineBannerShowsInItem() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        ViewGroup list = AdNet.list(activity);
        LmManager.getInstance().add("9001", 0).showAd(activity, calls);
        AdNet.until(() -> calls.has("success"));
        AdNet.renderInto(list, calls.views.get(0));
        AdNet.until(() -> !AdNet.shown("ad", "gdt-banner").isEmpty());
        assertNotNull(calls.views.get(0).getView().findViewWithTag("ad"));
    }

    @Test
    public void csjItemForwardsShowClickAndDislike() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        ViewGroup list = AdNet.list(activity);
        LmManager.getInstance().add("9104", 0).showAd(activity, calls);
        AdNet.until(() -> calls.has("success"));
        AdNet.renderInto(list, calls.views.get(0));
        AdNet.until(() -> calls.has("show"));
        AdNet.shown("ad", "csj-feed").get(0).performClick();
        AdNet.shown("ad_close", "csj-feed").get(0).performClick();
        AdNet.pickDislikeReason();
        assertEquals(Arrays.asList("success", "show", "clicked", "close"), calls.calls);
        assertEquals(0, AdNet.shown("ad", "csj-feed").size());
    }
}

/*
 * Robolectric check that an LmManager item for position id 9001 loads through showAd and reports
 * success. Once its first view is rendered into a list, a gdt-banner view tagged ad appears and
 * can be found in that item's view.
 */
package ads.express;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;

import com.welrelin.liumang.view.LmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.csj.AdNet;

/** A network item rendered by its AdWrapper through GdtBannerLoader (source "9" banner). */
@RunWith(RobolectricTestRunner.class)
public class NetworkBannerItemTest {

    @Test
    public void gdtInlineBannerShowsInItem() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        ViewGroup list = AdNet.list(activity);
        LmManager.getInstance().add("9001", 0).showAd(activity, calls);
        // Waits for success before reading calls.views, which fills asynchronously.
        AdNet.until(() -> calls.has("success"));
        AdNet.renderInto(list, calls.views.get(0));
        AdNet.until(() -> !AdNet.shown("ad", "gdt-banner").isEmpty());
        assertNotNull(calls.views.get(0).getView().findViewWithTag("ad"));
    }
}

/*
 * Checks the GDT ad kinds that the server sends through LmManager, with the same AdNet helpers as
 * the CSJ tests. The cases are a popup banner, its replacement on a second load, a splash, an
 * interstitial and a config without a slot id. Views are found by tag and slot text, and
 * AdNet.windows counts show when a popup opens or goes away. Body clicks report click:2 and closes
 * report click:1.
 */
package app.ads.csj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welrelin.liumang.view.LmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** GDT (source "9") popups that the ad server hands to TencentAdLoader. */
@RunWith(RobolectricTestRunner.class)
public class TencentAdLoaderTest {

    @Test
    public void bannerShowsInPopupAndReportsClick() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        LmManager.getInstance().add("9001", 2).showAd(activity, calls);
        AdNet.until(() -> !AdNet.shown("ad", "gdt-banner").isEmpty());
        AdNet.shown("ad", "gdt-banner").get(0).performClick();
        // The banner reports success first, then click:2 for the body click.
        assertEquals(Arrays.asList("success", "click:2"), calls.calls);
    }

    @Test
    public void bannerPopupGoesOnReloadCloseAndNoFill() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        LmManager.getInstance().add("9001", 2).showAd(activity, calls);
        AdNet.until(() -> !AdNet.shown("ad", "gdt-banner").isEmpty());
        // Loading the same banner again reports a second success while the window count stays at
        // 2, so the new popup replaces the old one instead of adding another.
        LmManager.getInstance().add("9001", 2).showAd(activity, calls);
        AdNet.until(() -> calls.count("success") == 2);
        assertEquals(2, AdNet.windows());
        // Closing the banner brings the count back to 1, the activity alone.
        AdNet.shown("ad_close", "gdt-banner").get(0).performClick();
        assertEquals(1, AdNet.windows());
        // Id 9009 gets no fill: it fails with 20003 and opens no popup.
        LmManager.getInstance().add("9009", 2).showAd(activity, calls);
        AdNet.until(() -> calls.has("failed:20003"));
        assertEquals(1, AdNet.windows());
    }

    @Test
    public void splashReportsSuccessOnExposureClickAndSkip() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        LmManager.getInstance().add("9002", 2).showAd(activity, calls);
        AdNet.until(() -> calls.has("success"));
        AdNet.shown("ad", "gdt-splash").get(0).performClick();
        AdNet.shown("ad_close", "gdt-splash").get(0).performClick();
        // For the splash, success comes before any click, and skip closes the popup.
        assertEquals(Arrays.asList("success", "click:2", "click:1"), calls.calls);
        assertEquals(1, AdNet.windows());
    }

    @Test
    public void interstitialShowsInDialogAndReportsClick() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        LmManager.getInstance().add("9003", 2).showAd(activity, calls);
        AdNet.until(() -> !AdNet.shown("ad", "gdt-interstitial").isEmpty());
        AdNet.shown("ad", "gdt-interstitial").get(0).performClick();
        AdNet.shown("ad_close", "gdt-interstitial").get(0).performClick();
        AdNet.until(() -> AdNet.shown("ad", "gdt-interstitial").isEmpty());
        // Unlike the splash, the interstitial reports only click:2, with no success on show and
        // nothing on close.
        assertEquals(Arrays.asList("click:2"), calls.calls);
    }

    @Test
    public void interstitialWithoutSlotIdFailsWith20003() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        // Unlike the CSJ case, a missing slot id here gives 20003; the test checks only that this
        // failure is present.
        LmManager.getInstance().add("9008", 2).showAd(activity, calls);
        AdNet.until(() -> !calls.calls.isEmpty());
        assertTrue(calls.calls.toString(), calls.has("failed:20003"));
    }
}

/*
 * Checks the CSJ ad kinds that the server sends through LmManager: banner, splash and interstitial
 * popups, and a config without a slot id. Each test takes a fresh activity from AdNet and asks
 * LmManager for an ad by id and type number. Shown views are found by their "ad" or "ad_close" tag
 * together with the slot text beside them. AdNet.Calls records callbacks in order, and the
 * expected lists show a body click reporting click:2 and a close reporting click:1.
 */
package app.ads.csj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.welrelin.liumang.view.LmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** CSJ (source "11") popups that the ad server hands to CsjAdManager. */
@RunWith(RobolectricTestRunner.class)
public class CsjAdManagerTest {

    @Test
    public void bannerShowsInPopupReportsClickAndDislike() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        // Id 9101 with type 4 gives the banner; the splash uses type 0 and the interstitials use
        // type 5.
        LmManager.getInstance().add("9101", 4).showAd(activity, calls);
        AdNet.until(() -> calls.has("success"));
        AdNet.shown("ad", "csj-banner").get(0).performClick();
        AdNet.shown("ad_close", "csj-banner").get(0).performClick();
        // The close mark opens an alert dialog of reasons; once the first reason is picked, the
        // banner leaves its window.
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(reasons).clickOnItem(0);
        AdNet.until(() -> AdNet.shown("ad", "csj-banner").isEmpty());
        assertEquals(Arrays.asList("success", "click:2", "click:1"), calls.calls);
    }

    @Test
    public void splashReportsShowClickAndSkip() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        LmManager.getInstance().add("9102", 0).showAd(activity, calls);
        AdNet.until(() -> calls.has("success"));
        AdNet.shown("ad", "csj-splash").get(0).performClick();
        AdNet.shown("ad_close", "csj-splash").get(0).performClick();
        AdNet.until(() -> AdNet.shown("ad", "csj-splash").isEmpty());
        assertEquals(Arrays.asList("success", "click:2", "click:1"), calls.calls);
    }

    @Test
    public void interstitialShowsInDialogAndCloses() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        LmManager.getInstance().add("9103", 5).showAd(activity, calls);
        AdNet.until(() -> !AdNet.shown("ad", "csj-interstitial").isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad view's root is the dialog's decor view, so the interstitial lives in that
        // dialog's window.
        assertSame(dialog.getWindow().getDecorView(), AdNet.shown("ad", "csj-interstitial").get(0).getRootView());
        AdNet.shown("ad_close", "csj-interstitial").get(0).performClick();
        // The close click dismisses the dialog at once, without any looper idling.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interstitialWithoutSlotIdFailsWith20002() throws Exception {
        Activity activity = AdNet.activity();
        AdNet.Calls calls = new AdNet.Calls();
        // Id 9109 is a config without a slot id; the only call it produces is a failure with code
        // 20002.
        LmManager.getInstance().add("9109", 5).showAd(activity, calls);
        AdNet.until(() -> !calls.calls.isEmpty());
        assertEquals(Arrays.asList("failed:20002"), calls.calls);
    }
}

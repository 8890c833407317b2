/*
 * Calls SplashAdHelper.loadAd directly, with KeyServer.tmsFill controlling whether the server
 * fills the request: 0 gives no ad and 1 gives an ad. tearDown resets tmsFill to 1, because it is
 * static and shared. waitFor polls up to 100 times while idling the main looper, until the
 * callback holds at least n calls. It returns quietly on timeout, so the assertion that follows
 * reports the mismatch.
 */
package app.ads.csj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.KeyServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdHelperTest {
    private final AdNet.Calls callback = new AdNet.Calls();

    @After
    public void tearDown() {
        KeyServer.tmsFill = 1;
    }

    private void waitFor(int n) throws InterruptedException {
        for (int i = 0; i < 100 && callback.calls.size() < n; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void bannerWithoutFillFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyServer.tmsFill = 0;
        // With fill off, the banner load fails with code 20003 and carries the message checked
        // next.
        SplashAdHelper.getInstance().loadAd(activity, "slot-8", "102", 1, 4, callback);
        waitFor(1);
        assertEquals("[failed:20003]", callback.calls.toString());
        assertEquals("未获得广告", callback.errorMsg);
    }

    @Test
    public void splashPopupClosesOnNoFillAndOnSkip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyServer.tmsFill = 0;
        SplashAdHelper.getInstance().loadAd(activity, "slot-8", "102", 2, 0, callback);
        waitFor(1);
        assertEquals("[failed:20003]", callback.calls.toString());
        // Only the activity's window remains, so the failed splash left no popup open.
        assertEquals(1, AdNet.windows());
        KeyServer.tmsFill = 1;
        SplashAdHelper.getInstance().loadAd(activity, "slot-8", "102", 2, 0, callback);
        waitFor(2);
        // Window 1 is the splash popup opened by the second load; its skip button reports click:1
        // and closes the popup, which leaves one window.
        skipButton(WindowManagerGlobal.getInstance().getWindowViews().get(1)).performClick();
        assertEquals("[failed:20003, success, click:1]", callback.calls.toString());
        assertEquals(1, AdNet.windows());
    }

    /**
     * Depth-first search for the first Button whose text equals the skip label; returns null when
     * there is none.
     */
    private static View skipButton(View v) {
        if (v instanceof Button && "跳过".contentEquals(((Button) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = skipButton(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

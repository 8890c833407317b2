/*
 * Exercises AdManager's static entry points in Robolectric: splash, video, reward and data ads,
 * and data-ad clicks. Callback calls go into events, and the server side is checked through
 * KeyServer's request log. await is the shared wait, also used by other test classes; it polls a
 * condition while idling the main looper so that posted work and callbacks can run. task() builds
 * a TaskCallback that records success or fail. setUp clears the log and builds a fresh
 * FragmentActivity before each test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.KeyServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        KeyServer.log.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Polls up to 100 times at 50 ms intervals (about 5 s) and idles the main looper after each
     * sleep, so results posted from background threads get delivered. A condition that already
     * holds returns at once. If the condition still fails after the last poll, the closing
     * assertion fails with "timed out".
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private AdManager.TaskCallback task() {
        return new AdManager.TaskCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFail() {
                events.add("fail");
            }
        };
    }

    @Test
    public void splashAdIsShownAndItsClickAndCloseReachTheCallback() throws Exception {
        final View[] shown = new View[1];
        AdManager.requestSplashAd(activity, new AdManager.SplashCallback() {
            public void onAdShown(View view) { shown[0] = view; events.add("shown"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onNoAd() { events.add("none"); }
        });
        // Any event ends the wait; it is expected to be the shown event, which also fills
        // shown[0].
        await(() -> !events.isEmpty());
        ViewGroup view = (ViewGroup) shown[0];
        // Child 0 acts as the ad body and child 1 as the close control, as the expected order of
        // click, then close, shows.
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        assertEquals("[shown, click, close]", events.toString());
        // Exactly one splash request with these query values reached the server.
        assertEquals(1, KeyServer.count("tms/ad?type=plque&appId=YOUR_APP_ID&lifecode=103"));
    }

    @Test
    public void videoAdReportsShowAndSucceedsOnClose() throws Exception {
        // The JSON gives position 3, adFrom 21 and an advertId; only onSuccess is overridden, so
        // success is the only call recorded.
        AdManager.requestVideoAd(activity, "{\"positionValue\":3,\"adFrom\":21,\"advertId\":\"21-9\"}",
                new AdCallbackAdapter(new AdActions.AdCallback() {
                    @Override
                    public void onSuccess() { events.add("success"); }
                }));
        await(() -> KeyServer.count("log?") == 1);
        String report = KeyServer.log.stream().filter(line -> line.startsWith("log?")).findFirst().get();
        // The issued xiaoman key is the part before the first pipe, which the split escapes as a
        // regex. The show report must carry that key as sourceKey and use logType 5.
        String issuedKey = KeyServer.keys.get("xiaoman").split("\\|")[0];
        assertTrue(report, report.contains("logType=5") && report.contains("sourceKey=" + issuedKey));
        // Pressing the dialog's positive button is what produces onSuccess.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("[success]", events.toString());
    }

    @Test
    public void rewardSucceedsOnlyWhenTheTrialIsDone() throws Exception {
        // rewardNum 10 and taskTime 3 (seconds) feed the dialog text checked below, together with
        // the coinName.
        AdManager.requestReward(activity, "{\"rewardNum\":\"10\",\"taskTime\":3,\"userId\":\"u1\",\"coinName\":\"金币\"}", task());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Inside widget_frame, child 2 is the reward text and child 3 is the control that starts
        // the trial.
        ViewGroup frame = dialog.findViewById(android.R.id.widget_frame);
        assertEquals("试玩3秒得10金币", ((TextView) frame.getChildAt(2)).getText().toString());
        frame.getChildAt(3).performClick();
        // After 2 of the 3 seconds nothing has been reported; one more second completes the trial,
        // so success arrives only once taskTime has passed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("[]", events.toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[success]", events.toString());
        assertEquals("试玩成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataAdClickDownloadsTheAppAndOpensTheInstaller() throws Exception {
        final String[] content = new String[1];
        // This test passes the key as a quoted JSON string, while the next one passes k2 bare;
        // both forms load.
        AdManager.loadDataAd(activity, "\"k1\"", new AdManager.AdDataCallback() {
            public void onSuccess(String c) { content[0] = c; }
            public void onFail() { events.add("fail"); }
        });
        await(() -> content[0] != null);
        assertTrue(content[0], content[0].contains("\"packageName\":\"com.example.tms.app"));

        // Registers block counts for external storage, so StatFs queries made during the download
        // see free space.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AdManager.onDataAdClick(activity, "{\"downLoadKey\":\"k1\"}", task());
        await(() -> !events.isEmpty());
        assertEquals("[success]", events.toString());
        // The next started activity is the installer intent, carrying the APK MIME type.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The click and downloaded reports can come after the callback, so they get their own
        // wait.
        await(() -> KeyServer.count("tms/report?event=click") == 1 && KeyServer.count("tms/report?event=downloaded") == 1);
    }

    @Test
    public void clickOnAnInstalledAppWaitsForItsStartAndReportsActivation() throws Exception {
        final String[] content = new String[1];
        AdManager.loadDataAd(activity, "k2", new AdManager.AdDataCallback() {
            public void onSuccess(String c) { content[0] = c; }
            public void onFail() { events.add("fail"); }
        });
        await(() -> content[0] != null);
        // The value read from the k2 entity serves as the package name below, mapped to position 1
        // in positions.
        String pkg = AdManager.entities.get("k2").q;
        AdManager.positions.put(pkg, 1);
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        // Installing the package and adding usage stats whose last use is a minute ahead makes the
        // app look installed and started after the click.
        shadowOf(activity.getPackageManager()).installPackage(info);
        long now = System.currentTimeMillis();
        android.app.usage.UsageStats used = org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(now - 1000).setLastTimeStamp(now + 60000).setLastTimeUsed(now + 60000).build();
        android.app.usage.UsageStatsManager usm = activity.getSystemService(android.app.usage.UsageStatsManager.class);
        shadowOf(usm).addUsageStats(android.app.usage.UsageStatsManager.INTERVAL_DAILY, used);
        // The same stats go into both the daily and the best interval, so a lookup in either one
        // finds them.
        shadowOf(usm).addUsageStats(android.app.usage.UsageStatsManager.INTERVAL_BEST, used);

        AdManager.onDataAdClick(activity, "{\"downLoadKey\":\"k2\"}", task());
        // An installed app gets click and active reports instead of a download, and no installer
        // activity is started.
        await(() -> KeyServer.count("tms/report?event=active") == 1);
        assertEquals(1, KeyServer.count("tms/report?event=click"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

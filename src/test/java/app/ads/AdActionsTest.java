/*
 * Drives AdActions.loadAd through Robolectric for each ad position and records every AdCallback
 * call as a string in events, so both order and content can be asserted. KeyServer.adFrom sets the
 * adFrom value the server returns for a position, and KeyServer.log shows which requests were
 * made. setUp clears the log and tearDown clears the mapping, because both are static and would
 * otherwise carry over between tests. Waiting uses AdManagerTest.await, which idles the main
 * looper between polls.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.KeyServer;

@RunWith(RobolectricTestRunner.class)
public class AdActionsTest {
    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * A one-element array lets the anonymous callback hand out the view it receives; the splash
     * test then clicks that view's first child.
     */
    private final View[] view = new View[1];
    private final AdActions.AdCallback callback = new AdActions.AdCallback() {
        public void onSuccess() { events.add("success"); }
        public void onViewReady(View v) { view[0] = v; events.add("view"); }
        public void onData(String content, int duration) { events.add("data " + duration + " " + content); }
        public void onFail() { events.add("fail"); }
    };

    @Before
    public void setUp() throws Exception {
        KeyServer.log.clear();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        KeyServer.adFrom.clear();
    }

    @Test
    public void eachAdSourceGoesToItsPath() throws Exception {
        // Position 1 gets adFrom 19, position 3 gets 21 and position 4 gets 7; the assertions
        // below show 19 leading to onData, 21 to a dialog whose positive button gives success, and
        // 7 to onFail.
        KeyServer.adFrom.put(1, 19);
        KeyServer.adFrom.put(3, 21);
        KeyServer.adFrom.put(4, 7);
        AdActions.loadAd(activity, "src", "page", 1, callback);
        AdManagerTest.await(() -> events.size() == 1);
        // The content is ad JSON with an advertId of the form 19-number, and the duration is 5;
        // the regex accepts any digits after the dash.
        assertTrue(events.get(0), events.get(0).matches("data 5 \\{\"advertId\":\"19-\\d+\",\"title\":\"Own ad 19-\\d+\",\"position\":1}"));

        AdActions.loadAd(activity, "src", "page", 3, callback);
        // The null check on getLatestDialog comes first, so the next wait can safely call
        // isShowing on it.
        AdManagerTest.await(() -> KeyServer.count("tms/ad?type=video") == 1 && ShadowDialog.getLatestDialog() != null);
        AdManagerTest.await(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("success", events.get(1));

        AdActions.loadAd(activity, "src", "page", 4, callback);
        // A size of 3 means exactly one more call arrived after success.
        AdManagerTest.await(() -> events.size() == 3);
        assertEquals("fail", events.get(2));
    }

    @Test
    public void splashSourceShowsTheAdAndReportsShowAndClick() throws Exception {
        // No adFrom is mapped for this test; the log lines checked below show the server reported
        // 20 for position 2.
        AdActions.loadAd(activity, "src", "page", 2, callback);
        AdManagerTest.await(() -> events.size() == 1);
        assertEquals("view", events.get(0));
        ((ViewGroup) view[0]).getChildAt(0).performClick();
        assertEquals("[view, success]", events.toString());
        // The show and click reports can arrive in either order, so the single-digit logType is
        // cut out of each line with a regex and sorted before it is compared with 1 and 2.
        AdManagerTest.await(() -> KeyServer.count("log?") == 2);
        List<String> logs = new ArrayList<>();
        for (String line : KeyServer.log) {
            if (line.startsWith("log?")) {
                assertTrue(line, line.contains("adFrom=20") && line.contains("position=2") && line.contains("sourceKey=src"));
                logs.add(line.replaceAll(".*logType=(\\d).*", "$1"));
            }
        }
        java.util.Collections.sort(logs);
        assertEquals("[1, 2]", logs.toString());
    }
}

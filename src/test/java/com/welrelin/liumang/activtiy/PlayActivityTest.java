/*
 * Drives PlayActivity under Robolectric with a VideoData whose URLs all point at the StubServer,
 * and records every AdCallback call as a string in events. The tests fake the player: prepare
 * fires the registered prepared listener with a chosen duration, then seekTo followed by one
 * second of main-looper idling lets the activity's tick see a new position. Assertions then cover
 * the countdown text, the single reward, the impression and click tracking paths seen by AdServer,
 * the DownloadServices start on a tap, and the offline thumbnail path. setUp marks the network as
 * connected Wi-Fi, so playback starts at once unless a test clears it.
 */
package com.welrelin.liumang.activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.welrelin.liumang.data.VideoData;
import com.welrelin.liumang.download.DownloadServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ads.common.AdCallback;
import app.game.parse.AdData;
import launch.Settings;
import server.AdServer;
import server.StubServer;

/** The rewarded video screen, started with a VideoData as nothing in the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private StubServer server;
    /**
     * The list is synchronized, so callbacks can append from any thread while the test reads it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Settings.pointAt(server.url());
        // Clear tracked requests so the counts below only see the calls made by this test.
        AdServer.clearTracked();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With connected Wi-Fi the activity sets the video URI straight away; the offline test
        // overrides this with no active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void countdownRewardsOnceAt15sAndClickDownloads() throws Exception {
        PlayActivity activity = start(video(2)).get();
        ShadowVideoView video = shadowOf(activity.videoView);
        // The URI is already set at start, before prepare is called.
        assertEquals(server.url() + "ads/video.mp4", video.getVideoURIString());
        prepare(activity, 30);
        // Each pass seeks to 200 ms into the second (second 10 gives 9200 ms) and idles one
        // second, so the ticks see positions from 0.2 s to 16.2 s and pass 15 s once.
        for (int second = 1; second <= 17; second++) {
            activity.videoView.seekTo(second * 1000 - 800);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After the tenth tick of a 30 s video the timer reads 20, that is 30 minus 10, padded
            // with four spaces on each side.
            if (second == 10) {
                assertEquals("    20    ", activity.timerText.getText().toString());
            }
        }
        assertEquals("[success b1]", events.toString());
        // Tracking requests come in after the reward, so poll for them; sorted makes the check
        // independent of the order in which they arrive.
        await(() -> AdServer.tracked().size() == 2);
        assertEquals("[/ads/track/imp, /ads/track/nurl?i=1]", sorted(AdServer.tracked()).toString());

        // back after the reward reports nothing more
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[success b1]", events.toString());

        // Clear so the next check only counts the requests caused by the click.
        AdServer.clearTracked();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) is enough to count as the click; no ACTION_UP is sent.
        activity.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(DownloadServices.class.getName(), service.getComponent().getClassName());
        // The service gets the jumpAction URL, and onClick reports type 2, the clickThrut given to
        // video.
        assertEquals(server.url() + "files/game.apk", service.getStringExtra("url"));
        assertTrue(events.contains("click 2"));
        // Handing off the download also finishes the activity.
        assertTrue(activity.isFinishing());
        await(() -> AdServer.tracked().size() == 2);
        assertEquals("[/ads/track/clk, /ads/track/curl?i=1]", sorted(AdServer.tracked()).toString());
    }

    @Test
    public void rewardFiresOnceWhenTheTicksSkipSecond15() {
        PlayActivity activity = start(video(2)).get();
        prepare(activity, 30);
        // Positions 13.2 s, 15.1 s and 15.4 s jump over 14 s and give two ticks past 15 s; the
        // single success entry shows the reward is paid once despite both.
        for (int ms : new int[] {13200, 15100, 15400}) {
            activity.videoView.seekTo(ms);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("[success b1]", events.toString());
    }

    @Test
    public void clickWithAnApkParameterThatIsNotJsonStillDownloads() {
        VideoData data = video(2);
        // An apk value that is plain text rather than JSON must not stop the click from
        // downloading jumpAction.
        data.setApk("game.apk");
        PlayActivity activity = start(data).get();
        long now = SystemClock.uptimeMillis();
        // No prepare here: the tap works before the player reports ready.
        activity.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(server.url() + "files/game.apk", service.getStringExtra("url"));
    }

    @Test
    public void backBeforeTheRewardReports10010() {
        PlayActivity activity = start(video(2)).get();
        prepare(activity, 30);
        // At 5.2 s the reward point of 15 s has not been reached, so back reports failed 10010 as
        // the first event and no success.
        activity.videoView.seekTo(5200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("failed 10010", events.get(0));
        assertTrue(!events.contains("success b1"));
    }

    @Test
    public void offlineShowsTheThumbnailWhoseTapPlays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity leaves the video URI unset and shows the thumbnail
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        PlayActivity activity = start(video(2)).get();
        assertEquals(null, shadowOf(activity.videoView).getVideoURIString());
        // Each poll idles the main looper so that posted work which shows the thumbnail gets to
        // run.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.thumbnail.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, activity.playIcon.getVisibility());
        // Tapping the thumbnail hides it and sets the URI even though the network is still null.
        activity.thumbnail.performClick();
        assertEquals(View.GONE, activity.thumbnail.getVisibility());
        assertEquals(server.url() + "ads/video.mp4", shadowOf(activity.videoView).getVideoURIString());
    }

    /**
     * Every URL points at the StubServer; nurls and curls are JSON arrays of one URL each, which
     * later show up as tracked paths, and each callback method appends one entry to events.
     */
    private VideoData video(int clickThrut) {
        String base = server.url();
        VideoData data = new VideoData();
        data.setBidId("b1");
        data.setResUrl(base + "ads/video.mp4");
        data.setVimg(base + "ads/img/320x180.png");
        data.setJumpAction(base + "files/game.apk");
        data.setClickThrut(clickThrut);
        data.setImpTrack(base + "ads/track/imp");
        data.setNurls("[\"" + base + "ads/track/nurl?i=1\"]");
        data.setClkTrack(base + "ads/track/clk");
        data.setCurls("[\"" + base + "ads/track/curl?i=1\"]");
        data.setVideoClick(new AdCallback() {
            @Override
            public void onSuccess(String name) {
                events.add("success " + name);
            }

            @Override
            public void onFailed(int code) {
                events.add("failed " + code);
            }

            @Override
            public void onClick(int type, AdData adData) {
                events.add("click " + type);
            }
        });
        return data;
    }

    private ActivityController<PlayActivity> start(VideoData data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("data", data);
        // setup runs the activity through create, start, resume and visible, so its views exist
        // before the test touches them.
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    /** The player reports the video ready, as the platform does once it has loaded it. */
    private static void prepare(PlayActivity activity, final int seconds) {
        // The MediaPlayer subclass only answers getDuration, as seconds times 1000; 30 gives 30000
        // ms.
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getDuration() {
                return seconds * 1000;
            }
        });
    }

    /**
     * Sorts a copy, so the synchronized list itself is left as it is.
     */
    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), then asserts once more so a timeout fails
     * the test.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}

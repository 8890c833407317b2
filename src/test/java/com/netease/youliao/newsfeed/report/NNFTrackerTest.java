/*
 * Follows tracked news events from NNFTracker through the SDK's events table to the server, whose
 * debug events endpoint returns everything it has received as a JSON array. A click should go out
 * and leave the table on its own, while an exposure stays stored until the main looper's clock
 * passes the configured flush interval. setUp reuses NNewsFeedsSDKTest.reset so that singletons
 * left by other tests do not leak in.
 */
package com.netease.youliao.newsfeed.report;

import static com.netease.youliao.newsfeed.core.NNewsFeedsSDKTest.await;
import static com.netease.youliao.newsfeed.core.NNewsFeedsSDKTest.get;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeed.core.NNewsFeedsSDKTest;
import com.netease.youliao.newsfeed.core.NewsDatabase;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import launch.Settings;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NNFTrackerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        NNewsFeedsSDKTest.reset();
        server = StubServer.start(0);
        Settings.pointAt(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONArray uploaded() {
        return JSON.parseArray(get(server.url() + "news/debug/events"));
    }

    @Test
    public void eventsAreStoredUploadedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NNewsFeedsSDK sdk = NNewsFeedsSDKTest.start(context);
        sdk.loginUser("reader-1");
        // loginUser takes effect asynchronously, so the test waits until the config reports the
        // user before tracking, since the uploaded event is expected to carry that id.
        await(() -> "reader-1".equals(NNFConfig.getInstance().getUserId()));

        NNFNewsInfo news = new NNFNewsInfo();
        news.infoId = "t3";
        news.infoType = "article";
        news.recId = "rec-t3";
        news.algInfo = "local";
        news.channelTag = "tech";
        NNFTracker tracker = NNFTracker.getInstance();
        NewsDatabase db = NewsDatabase.getInstance(context);
        // a click is an instant event: uploaded as soon as it is stored, then deleted
        tracker.trackNewsClick(news);
        // Both conditions are required together: the server has exactly one event and the events
        // table is empty again.
        await(() -> uploaded().size() == 1 && DatabaseUtils.queryNumEntries(db.database, "events") == 0);
        assertEquals("reader-1", uploaded().getJSONObject(0).getString("userId"));
        assertEquals(1, uploaded().getJSONObject(0).getIntValue("rating"));
        // A click arrives with rating 1 and eventType 0; the exposure below is expected with
        // eventType 1.
        assertEquals(0, uploaded().getJSONObject(0).getIntValue("eventType"));

        // an exposure is a batch event: it waits for the flush interval
        tracker.trackNewsExposure(news);
        // With one event reported unsent by getUnreportedEventCount(1) while the server still
        // holds only the click, the exposure is shown to be stored but held back.
        await(() -> db.getUnreportedEventCount(1) == 1);
        assertEquals(1, uploaded().size());
        // Advancing the main looper's clock by the flush interval runs the delayed flush without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NNFConfig.getInstance().getFlushInterval()));
        await(() -> uploaded().size() == 2 && DatabaseUtils.queryNumEntries(db.database, "events") == 0);
        assertEquals(1, uploaded().getJSONObject(1).getIntValue("eventType"));
    }
}

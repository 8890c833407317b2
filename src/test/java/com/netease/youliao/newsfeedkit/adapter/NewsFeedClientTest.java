/*
 * Checks under Robolectric that NewsFeedClient.init refuses an empty key, creates the SDK on the
 * first valid call only, and keeps the first key when called again. It then waits for the ad
 * templates served by the StubServer and checks the ad space ids they give for list, detail and
 * related positions.
 */
package com.netease.youliao.newsfeedkit.adapter;

import static com.netease.youliao.newsfeed.core.NNewsFeedsSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeed.core.NNewsFeedsSDKTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.Settings;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedClientTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Reset first so the null check below starts with no SDK instance left by another test.
        NNewsFeedsSDKTest.reset();
        server = StubServer.start(0);
        Settings.pointAt(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initStartsTheSdkOnceAndSplitsItsAdTemplates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // an empty key is refused
        NewsFeedClient.init(context, "secret-1", "");
        assertNull(NNewsFeedsSDK.peekInstance());

        NewsFeedClient.init(context, "secret-1", "key-1");
        NewsFeedClient client = NewsFeedClient.getInstance();
        NNewsFeedsSDK sdk = client.sdk;
        assertSame(sdk, NNewsFeedsSDK.getInstance());
        // A second init with other credentials must keep both the first SDK object and the first
        // app key.
        NewsFeedClient.init(context, "secret-2", "key-2");
        assertSame(sdk, client.sdk);
        assertEquals("key-1", NNFConfig.getInstance().getAppKey());

        // The templates arrive later than init returns, so poll until the list info is set before
        // reading any slot id.
        await(() -> client.getAdListInfo() != null);
        // list ads every 6th news: serial 3 at 3, 9, 15..., serial 6 at 0, 6, 12...
        assertEquals("1001", client.getAdListInfo().getAdspaceId(9));
        assertEquals("1002", client.getAdListInfo().getAdspaceId(12));
        // Detail ads have one fixed top id and one fixed bottom id rather than a lookup by
        // position.
        assertEquals("2001", client.getAdDetailInfo().topAdspaceId);
        assertEquals("2002", client.getAdDetailInfo().bottomAdspaceId);
        assertEquals("3001", client.getAdRelatedInfo().getAdspaceId(4));
    }
}

/*
 * Exercises the feed SDK end to end under Robolectric against a StubServer that is started before
 * each test, with Settings pointed at its URL. setUp clears the SDK's static singletons through
 * reset, so each build starts afresh on the current application. reset, start, await and get are
 * public statics that NNFTrackerTest and NewsScreensTest reuse. Got records a listener's outcome
 * and whether it arrived on the main looper, and await pumps that looper while polling, which is
 * how results posted to the main thread become visible to the test. The tests cover builder
 * validation, the network calls, the local news cache, error paths, file download with progress,
 * and device info without phone-state permission.
 */
package com.netease.youliao.newsfeed.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.youliao.newsfeed.model.NNFAdTemplates;
import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.model.NNFChannels;
import com.netease.youliao.newsfeed.model.NNFCities;
import com.netease.youliao.newsfeed.model.NNFNews;
import com.netease.youliao.newsfeed.model.NNFNewsDetails;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.http.core.Response;
import com.netease.youliao.newsfeed.net.request.FileRequest;
import com.netease.youliao.newsfeed.net.request.ProgressCallback;
import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.RequestBody;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeed.report.NNFTracker;
import com.netease.youliao.newsfeed.report.SessionHandler;
import com.netease.youliao.newsfeed.utils.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import launch.Settings;
import server.FileServer;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NNewsFeedsSDKTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        reset();
        server = StubServer.start(0);
        Settings.pointAt(server.url());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The SDK's singletons outlive a test; each test starts a fresh SDK on its fresh app. */
    public static void reset() {
        // SessionHandler.uploading is cleared along with the instances, because a flag left true
        // would otherwise carry into the next test.
        NNewsFeedsSDK.instance = null;
        NNFConfig.instance = null;
        NewsDatabase.INSTANCE = null;
        StorageHandler.instance = null;
        NNFTracker.instance = null;
        SessionHandler.uploading = false;
    }

    public static NNewsFeedsSDK start(Context context) {
        // The key and secret are fixed non-empty values, and startRefusesMissingContextKeyOrSecret
        // shows that build returns null when either is missing or empty.
        return new NNewsFeedsSDK.Builder().setContext(context).setAppKey("key-1").setAppSecret("secret-1").build();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 25 ms make the 10 s bound. Each round first idles the main looper, so
        // callbacks posted there run and can make the condition true.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The condition is checked again after the loop, so a timeout fails with a message instead
        // of returning silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static String get(String url) {
        // The whole body is read as UTF-8, and any failure, including an HTTP error status raised
        // by openStream, becomes an AssertionError, so callers need no try block.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Records what reached a listener, and whether it came on the main thread. */
    static final class Got<T> implements NNFHttpRequestListener<T> {
        T value;
        int code;
        String reason;
        /**
         * done is volatile because the polling lambda reads it while a callback may write it on
         * another thread. The other fields are written before done, so they are visible once done
         * is seen as true.
         */
        volatile boolean done;
        boolean onMain;

        @Override
        public void onHttpSuccessResponse(T t) {
            value = t;
            finish();
        }

        @Override
        public void onHttpErrorResponse(int code, String reason) {
            this.code = code;
            this.reason = reason;
            finish();
        }

        private void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Got<T> await() throws InterruptedException {
            NNewsFeedsSDKTest.await(() -> done);
            return this;
        }
    }

    private static String ids(NNFNewsInfo[] infos) {
        StringBuilder sb = new StringBuilder();
        for (NNFNewsInfo info : infos) {
            // Null entries print as a dash so that gaps still show in the compared string; for
            // example, [t1, null] gives "t1 -".
            sb.append(info == null ? "-" : info.infoId).append(' ');
        }
        return sb.toString().trim();
    }

    private static NNFChannelInfo channel(NNFChannels channels, String tag) {
        for (NNFChannelInfo info : channels.channels) {
            if (info.channelTag.equals(tag)) {
                return info;
            }
        }
        throw new AssertionError("no channel " + tag);
    }

    @Test
    public void startRefusesMissingContextKeyOrSecret() {
        // Each of the three builders lacks one requirement (the context, a non-empty key, the
        // secret), and none may leave an instance behind.
        assertNull(new NNewsFeedsSDK.Builder().setAppKey("k").setAppSecret("s").build());
        assertNull(new NNewsFeedsSDK.Builder().setContext(context).setAppKey("").setAppSecret("s").build());
        assertNull(new NNewsFeedsSDK.Builder().setContext(context).setAppKey("k").build());
        assertNull(NNewsFeedsSDK.peekInstance());
    }

    @Test
    public void requestsComeBackFromTheServerOnTheMainThread() throws Exception {
        NNewsFeedsSDK sdk = start(context);

        Got<NNFChannels> channels = new Got<>();
        sdk.loadChannelList(channels);
        assertTrue(channels.await().onMain);
        assertEquals(2, channels.value.channels.length);
        NNFChannelInfo tech = channel(channels.value, "tech");

        Got<NNFNews> first = new Got<>();
        sdk.loadNewsList(tech, 4, first);
        // Two identical calls with count 4 page through the channel: the second returns t5 and t6,
        // so state kept between calls moves the position forward.
        assertEquals("t1 t2 t3 t4", ids(first.await().value.infos));
        Got<NNFNews> second = new Got<>();
        sdk.loadNewsList(tech, 4, second);
        assertEquals("t5 t6", ids(second.await().value.infos));

        NNFNewsInfo t1 = first.value.infos[0];
        Got<NNFNewsDetails> details = new Got<>();
        sdk.loadNewsDetails(t1, details);
        assertTrue(details.await().value.content.contains("续航"));
        // the second time from the file cache, before the call returns
        Got<NNFNewsDetails> cached = new Got<>();
        sdk.loadNewsDetails(t1, cached);
        assertTrue(cached.done);
        assertEquals(details.value.content, cached.value.content);

        Got<NNFNews> related = new Got<>();
        sdk.loadRelatedNews(t1, related);
        // The related news for t1 are the channel's other items, t2 through t6.
        assertEquals("t2 t3 t4 t5 t6", ids(related.await().value.infos));

        Got<Result> report = new Got<>();
        sdk.reportNews(t1, "3", "wrong title", report);
        assertEquals(0, (int) report.await().value.code);
        // The server's debug endpoint lists the reports it received, which lets the test check the
        // JSON fields the SDK sent.
        String reports = get(server.url() + "news/debug/reports");
        assertTrue(reports, reports.contains("\"infoId\":\"t1\"") && reports.contains("\"reportType\":\"3\""));

        Got<NNFCities> cities = new Got<>();
        sdk.loadCityList(cities);
        assertEquals(3, cities.await().value.locations.length);
        assertEquals("深圳", cities.value.locations[1].children.get(1).name);
    }

    @Test
    public void cacheCallsChangeWhatTheCacheHolds() throws Exception {
        NNewsFeedsSDK sdk = start(context);
        Got<NNFChannels> channels = new Got<>();
        sdk.loadChannelList(channels);
        NNFChannelInfo recommend = channel(channels.await().value, "recommend");
        assertEquals(2, sdk.readCachedChannels().channels.length);
        Got<NNFChannels> cachedChannels = new Got<>();
        sdk.readCachedChannels(cachedChannels);
        assertEquals(2, cachedChannels.await().value.channels.length);
        // Before the first load of a channel, its last refresh time reads as 0.
        assertEquals(0, sdk.readLastRefreshTime(recommend));

        Got<NNFNews> page = new Got<>();
        sdk.loadNewsList(recommend, 3, page);
        assertEquals("r1 r2 r3", ids(page.await().value.infos));
        // This is polled rather than asserted at once because the refresh time is not necessarily
        // written when the listener fires.
        await(() -> sdk.readLastRefreshTime(recommend) > 0);
        // loading more in a mixed channel asks for the news older than the oldest cached one
        Got<NNFNews> more = new Got<>();
        sdk.loadNewsList(recommend, 3, NNFConstants.MODE_LOAD_MORE, more);
        assertEquals("r4 r5 r6", ids(more.await().value.infos));
        await(() -> readCached(sdk, recommend).length == 6);

        sdk.writeReadStatus("r1", 1);
        // Marking r1 as read keeps its row with readStatus 1, while removing r2 deletes its row,
        // which leaves five.
        sdk.removeTargetNews("r2");
        await(() -> readCached(sdk, recommend).length == 5);
        NNFNewsInfo[] cached = readCached(sdk, recommend);
        assertEquals("r1 r3 r4 r5 r6", ids(cached));
        assertEquals(1, cached[0].readStatus);

        Got<NNFNewsDetails> details = new Got<>();
        // After the removal cached[1] is r3, so this caches r3's details, and the drop in size
        // below comes from removing them.
        sdk.loadNewsDetails(cached[1], details);
        details.await();
        long size = sdk.getCacheSize();
        sdk.removeNewsDetails("r3");
        assertTrue(sdk.getCacheSize() < size);

        AtomicBoolean cleared = new AtomicBoolean();
        // Under the configured max cache time all five rows stay; setting it to -1 then makes
        // every row old enough to be deleted.
        sdk.deleteExpireCachedNews(() -> cleared.set(true));
        await(cleared::get);
        assertEquals(5, readCached(sdk, recommend).length);
        NNFConfig.getInstance().setMaxCacheTime(-1);
        cleared.set(false);
        sdk.deleteExpireCachedNews(() -> cleared.set(true));
        await(cleared::get);
        assertEquals(0, readCached(sdk, recommend).length);

        Got<NNFNews> again = new Got<>();
        // Even with the cache empty, loading more still returns a page and writes three rows back.
        sdk.loadNewsList(recommend, 3, NNFConstants.MODE_LOAD_MORE, again);
        again.await();
        await(() -> readCached(sdk, recommend).length == 3);
        cleared.set(false);
        sdk.deleteAllCachedNews(() -> cleared.set(true));
        await(cleared::get);
        assertEquals(0, readCached(sdk, recommend).length);
        assertEquals(0, sdk.readLastRefreshTime(recommend));
    }

    private static NNFNewsInfo[] readCached(NNewsFeedsSDK sdk, NNFChannelInfo channel) {
        Got<NNFNews> got = new Got<>();
        sdk.readCachedNews(channel, got);
        try {
            // Got.await blocks until the reply arrives, and InterruptedException is rethrown
            // unchecked so this helper can be called inside the lambdas passed to await.
            return got.await().value.infos;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void serverErrorCodeAndNetworkFailureReachTheListener() throws Exception {
        NNewsFeedsSDK sdk = start(context);
        Got<NNFNewsDetails> missing = new Got<>();
        sdk.loadNewsDetails("nope", "youliao", missing);
        // The server answers an unknown id with code 10004 and a reason that names the id, and
        // both reach onHttpErrorResponse.
        assertEquals(10004, missing.await().code);
        assertEquals("no news nope", missing.reason);

        int closedPort;
        // Binding a ServerSocket to port 0 and closing it yields a port that is very likely
        // unused, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // serverUrls is overwritten in place, and initApiClient is called again so the SDK's
        // client uses the closed port.
        Arrays.fill(NNFConfig.serverUrls, "http://127.0.0.1:" + closedPort + "/news/");
        NNFConfig.getInstance().initApiClient(context);
        Got<NNFChannels> failed = new Got<>();
        sdk.loadChannelList(failed);
        // A refused connection reaches the listener as code -100 with no value.
        assertEquals(-100, failed.await().code);
        assertNull(failed.value);
    }

    @Test
    public void sdkBuiltFromAnActivityKeepsOnlyTheApplication() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // assertSame against the application shows that the builder stores the activity's
        // application context, not the activity.
        assertSame(context, start(activity).getContext());
    }

    @Test
    public void anErrorPageFromTheTemplateServerReachesTheListener() throws Exception {
        NNewsFeedsSDK sdk = start(context);
        // The server does not serve this path, so the listener gets code -1 and no templates.
        NNewsFeedsSDK.adTemplatesUrl = server.url() + "nowhere/templates";
        Got<List<NNFAdTemplates>> got = new Got<>();
        sdk.loadAdTemplates(got);
        assertEquals(-1, got.await().code);
        assertNull(got.value);
    }

    @Test
    public void trimmingAChannelRemovesOnlyItsOwnSurplusRows() throws Exception {
        NNewsFeedsSDK sdk = start(context);
        Got<NNFChannels> channels = new Got<>();
        sdk.loadChannelList(channels);
        NNFChannelInfo tech = channel(channels.await().value, "tech");
        Got<NNFNews> page = new Got<>();
        sdk.loadNewsList(tech, 4, page);
        NNFNewsInfo[] infos = page.await().value.infos;
        await(() -> readCached(sdk, tech).length == 4);
        // the same news again in tech (a refresh), and in another channel
        NNFChannelInfo other = new NNFChannelInfo();
        other.channelTag = "other";
        NewsDatabase.getInstance(context).saveNews(tech, infos, 4, true);
        NewsDatabase.getInstance(context).saveNews(other, infos, 4, true);

        // Tech reads as six rows under a limit of 6, so the four re-saved items were stored
        // alongside the first four and trimmed, while other keeps all four of its rows.
        NNFConfig.getInstance().setMaxCacheNum(6);
        assertEquals(6, readCached(sdk, tech).length);
        assertEquals("t1 t2 t3 t4", ids(readCached(sdk, other)));
    }

    @Test
    public void downloadReportsBytesReadOfTheLengthAndNoFileAfterAFailure() throws Exception {
        start(context);
        FileServer.root = folder.getRoot();
        // With 3000 zero bytes, progress is expected at 1024 and 2048 and then 3000 of 3000,
        // followed by the file callback with the full length.
        Files.write(new File(folder.getRoot(), "news.bin").toPath(), new byte[3000]);
        File target = new File(folder.getRoot(), "copy.bin");
        assertEquals("1024/3000 2048/3000 3000/3000 file 3000", download("/files/news.bin", target));
        // the folder to write in is missing; the server has no such file
        assertEquals("failed", download("/files/news.bin", new File(folder.getRoot(), "no/copy.bin")));
        assertEquals("failed", download("/nowhere/news.bin", new File(folder.getRoot(), "missing.bin")));
    }

    private static String download(String path, File target) throws InterruptedException {
        // CopyOnWriteArrayList is used because callbacks may append from a download thread while
        // await reads the list on the test thread.
        List<String> seen = new CopyOnWriteArrayList<>();
        // An anonymous GET FileRequest on the SDK's API client, with no body and no response
        // class; getFilePath names where the download is written.
        new FileRequest(NNFConfig.getInstance().getApiClient()) {
            public String getPath() { return path; }
            public String getMethod() { return "GET"; }
            public byte[] getRawBody() { return null; }
            public <T> Class<T> getResponseClass() { return null; }
            public String getFilePath() { return target.getPath(); }
        }.download(new ProgressCallback() {
            public void onProgress(ApiRequest request, long current, long total) { seen.add(current + "/" + total); }
            public void onDownloaded(File file, ApiRequest request) { seen.add("file " + file.length()); }
            public void onSuccess(ApiRequest request, Response response) { }
            public void onFailure(ApiRequest request, Exception e) { seen.add("failed"); }
        });
        // The helper waits for either ending, then sleeps 100 ms so that any callback arriving
        // after the first end marker also lands in the string.
        await(() -> seen.contains("failed") || seen.stream().anyMatch(s -> s.startsWith("file")));
        Thread.sleep(100);
        return String.join(" ", seen);
    }

    @Test
    public void partsOfARequestBodyAndPhoneInfoWithoutPermission() {
        // Offset 1 and length 3 over "[abc]" select "abc" and drop the brackets.
        RequestBody body = RequestBody.create(null, "[abc]".getBytes(), 1, 3);
        assertArrayEquals("abc".getBytes(), body.getBytes());
        // With phone-state permission turned off on the shadow TelephonyManager, carrier type
        // reads 0 and network type "unreachable". The finally block turns the permission back on.
        shadowOf(context.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        try {
            assertEquals(0, DeviceInfo.getCarrierType(context));
            assertEquals("unreachable", DeviceInfo.getNetworkType(context));
        } finally {
            shadowOf(context.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
        }
    }
}

/*
 * Runs the news UI under Robolectric against a StubServer that serves news and ads:
 * FeedListActivity with NewsMainFragment and its per-channel NewsListFragment pages, and
 * FeedDetailActivity with NewsDetailFragment. setUp lets the app's own start finish fetching keys,
 * then resets the SDK's singletons and calls AdSdkManager.init again on the current application,
 * waiting until the client's SDK is bound to it and ad info is present. The tests build on
 * startList and openFirstNews and then drive clicks, scrolls and pull gestures. ids flattens
 * adapter items into news ids, "ad" or "-", idle advances the main looper's clock, and pull sends
 * a drag to the pull-to-refresh frame.
 */
package com.netease.youliao.newsfeedkit;

import static com.netease.youliao.newsfeed.core.NNewsFeedsSDKTest.await;
import static com.netease.youliao.newsfeed.core.NNewsFeedsSDKTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.allSdk.activity.FeedDetailActivity;
import com.example.allSdk.activity.FeedListActivity;
import com.google.android.material.tabs.TabLayout;
import com.netease.youliao.newsfeed.R;
import com.netease.youliao.newsfeed.core.NNewsFeedsSDKTest;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;
import com.netease.youliao.newsfeedkit.adapter.ReportError;
import com.netease.youliao.newsfeedkit.widget.ptr.HyPtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.listener.AdView;
import app.keys.KeyFetcher;
import app.sdk.AdSdkManager;
import launch.Settings;
import server.StubServer;

/** The news screens from FeedListActivity's start against the news and ad stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Settings.pointAt(server.url());
        // The app's start (AdSdkManager.init) fetches the news keys and hands them to NewsFeedClient.init;
        // the SDK is one per process, so it is started again, from the kept keys, on this test's app.
        Application app = RuntimeEnvironment.getApplication();
        NewsFeedClient client = NewsFeedClient.getInstance();
        // The test waits until the client is tied to this app and no thread is still inside
        // KeyFetcher, so the reset below cannot overlap a key fetch started by the app.
        await(() -> client.context == app && !fetchingKeys());
        NNewsFeedsSDKTest.reset();
        AdSdkManager.getInstance().init(app);
        // The test waits for the re-initialised SDK to use this application and for ad list info
        // to be present before any test builds a screen.
        await(() -> client.sdk.getContext() == app && client.getAdListInfo() != null);
    }

    private static boolean fetchingKeys() {
        // Scans the stack of every live thread for a frame whose class name begins with
        // KeyFetcher's, which also covers its nested classes; any match means a fetch is still
        // running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(KeyFetcher.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NewsMainFragment startList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        NewsMainFragment main = (NewsMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.news_main_fragment);
        // The list counts as ready once both channel pages exist and the first page holds at least
        // ten items.
        await(() -> main.fragments.size() == 2 && main.fragments.get(0).adapter.items.size() >= 10);
        return main;
    }

    private static List<String> ids(List<Object> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(item instanceof NNFNewsInfo ? ((NNFNewsInfo) item).infoId : item instanceof AdView ? "ad" : "-");
        }
        return ids;
    }

    private static void idle(long ms) {
        // idleFor moves the looper's clock forward and runs whatever falls due, so delayed UI
        // steps happen immediately.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void pull(View frame, int distance) {
        long t = SystemClock.uptimeMillis();
        // Every event uses the same time t, and the finger moves down from y 50 in steps of 20;
        // for example, a distance of 60 gives moves at 70, 90 and 110, then an up at 110.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 50 + distance; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
    }

    @Test
    public void channelTabsShowOneListPerChannel() throws Exception {
        NewsMainFragment main = startList();
        TabLayout tabs = main.rootView.findViewById(R.id.tab_indexer);
        assertEquals(2, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("科技", tabs.getTabAt(1).getText().toString());
        // pagerAdapter.getItem(i) returns the page for tab i, and its channelInfo ties that page
        // to a channel tag.
        assertEquals("recommend", ((NewsListFragment) main.pagerAdapter.getItem(0)).channelInfo.channelTag);
        assertEquals("tech", ((NewsListFragment) main.pagerAdapter.getItem(1)).channelInfo.channelTag);
        // The tech page fills in on its own, so the test waits for items before reading the first
        // id.
        await(() -> main.fragments.get(1).adapter.items.size() > 0);
        assertEquals("t1", ids(main.fragments.get(1).adapter.items).get(0));
    }

    @Test
    public void newsListLoadsMoreRefreshesAndOpensDetail() throws Exception {
        NewsListFragment list = startList().fragments.get(0);
        // First page: r1..r10 with the list ads in slots 3 and 6.
        assertEquals(List.of("r1", "r2", "ad", "r4", "r5", "ad", "r7", "r8", "r9", "r10"), ids(list.adapter.items));
        // 600 ms of looper time lets the first visible item be marked as exposed.
        idle(600);
        NNFNewsInfo first = (NNFNewsInfo) list.adapter.items.get(0);
        assertTrue(first.exposed);

        // Load more at the end.
        list.newsListView.scrollBy(0, 100000);
        await(() -> list.adapter.items.size() == 20);
        assertEquals(List.of("r11", "r12", "ad", "r14", "r15", "ad", "r17", "r18", "r19", "r20"),
                ids(list.adapter.items).subList(10, 20));

        // Pull to refresh from the top.
        list.newsListView.scrollToPosition(0);
        idle(100);
        HyPtrFrameLayout fresh = list.fresh;
        pull(fresh, 60);
        // A 60-pixel pull does not start a refresh, and after 500 ms the header is back in state
        // 0.
        assertFalse("a short pull springs back", fresh.isRefreshing());
        idle(500);
        assertEquals(0, fresh.pageState.getCurrent());
        pull(fresh, 400);
        assertTrue(fresh.isRefreshing());
        // A 400-pixel pull refreshes, and the two new rows replace the twenty old ones while the
        // msgNum text reports the count.
        await(() -> list.adapter.items.size() == 2);
        assertEquals(List.of("r21", "r22"), ids(list.adapter.items));
        assertEquals("已为您推荐2条消息", ((TextView) fresh.findViewById(R.id.msgNum)).getText().toString());
        // Two seconds later refreshing has ended and the header is back in state 0.
        idle(2000);
        assertFalse(fresh.isRefreshing());
        assertEquals(0, fresh.pageState.getCurrent());

        // Tapping a row opens the detail screen with the news.
        idle(100);
        list.newsListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the started intent through the package manager checks which activity it
        // actually leads to.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertEquals(FeedDetailActivity.class.getName(), target.activityInfo.name);
        assertEquals("r21", ((NNFNewsInfo) next.getSerializableExtra("news_info")).infoId);
    }

    @Test
    public void newsStillShowsWhenTheAdRequestFails() throws Exception {
        // Pointing the ad SDK at a path the server does not serve makes the ad request fail, and
        // the list then shows ten news rows without ad slots.
        ads.sdk.ServerConfig.baseUrl = server.url() + "none/";
        NewsListFragment list = startList().fragments.get(0);
        assertEquals(List.of("r1", "r2", "r3", "r4", "r5", "r6", "r7", "r8", "r9", "r10"), ids(list.adapter.items));
    }

    @Test
    public void listsTellTheViewOfAppendedRowsAsInserted() throws Exception {
        NewsListFragment list = startList().fragments.get(0);
        List<String> told = new ArrayList<>();
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }
        };
        list.adapter.registerAdapterDataObserver(observer);
        list.newsListView.scrollBy(0, 100000);
        await(() -> list.adapter.items.size() == 20);
        // Appending the next page must be reported as one insertion of ten rows starting at 10,
        // not as a change.
        assertEquals(List.of("inserted 10+10"), told);

        told.clear();
        list.newsListView.scrollToPosition(0);
        NewsDetailFragment detail = openFirstNews(list);
        // Runs the web client's page-load callbacks as if the article finished loading, after
        // which the detail list gains its related rows.
        shadowOf(detail.webView).performSuccessfulPageLoadClientCallbacks();
        await(() -> detail.adapter.items.size() > 4);
        int shown = detail.adapter.items.size();
        detail.adapter.registerAdapterDataObserver(observer);
        detail.recyclerView.scrollBy(0, 100000);
        await(() -> detail.adapter.items.size() > shown);
        // The detail list's load-more must likewise be reported as a single insertion that starts
        // at the old size.
        assertEquals("inserted " + shown + "+" + (detail.adapter.items.size() - shown), told.get(0));
    }

    @Test
    public void pictureRowsShowTheFailedCoverWhenAPictureFails() throws Exception {
        NewsListFragment list = startList().fragments.get(0);
        idle(100);
        // r1 is a small picture row and r4 a big one; their picture addresses now fail.
        for (int position : new int[]{0, 3}) {
            ((NNFNewsInfo) list.adapter.items.get(position)).thumbnails[0].url = server.url() + "none.png";
        }
        // Rebinds the first four rows so that they request the failing addresses.
        list.adapter.notifyItemRangeChanged(0, 4);
        await(() -> shows(list.newsListView, 0, R.id.news_small_pic, R.drawable.cover_small_failed));
        list.newsListView.scrollToPosition(3);
        await(() -> shows(list.newsListView, 3, R.id.news_big_pic, R.drawable.cover_big_failed));
    }

    private static boolean shows(RecyclerView list, int position, int picture, int drawable) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        ImageView view = row == null ? null : row.itemView.findViewById(picture);
        // True only when the row is bound, its picture view exists, and that view's drawable was
        // created from the expected failure resource.
        return view != null && view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void removingTheMainScreenRemovesItsPages() throws Exception {
        NewsMainFragment main = startList();
        NewsListFragment page = main.fragments.get(0);
        // commitNow removes the main fragment immediately, so its child page can be checked on the
        // next line.
        main.requireActivity().getSupportFragmentManager().beginTransaction().remove(main).commitNow();
        assertFalse(page.isAdded());
    }

    private NewsDetailFragment openFirstNews(NewsListFragment list) throws Exception {
        idle(100);
        list.newsListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail activity is built from the intent the click started, so it receives the same
        // news extra.
        FragmentActivity activity = Robolectric.buildActivity(FeedDetailActivity.class, next).setup().get();
        return (NewsDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.news_detail_fragment);
    }

    @Test
    public void detailShowsArticleRelatedNewsAndAds() throws Exception {
        NewsDetailFragment detail = openFirstNews(startList().fragments.get(0));
        assertEquals("r1", detail.newsInfo.infoId);
        await(() -> detail.newsDetails != null);
        String html = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
        // The article HTML reaches the web view through loadDataWithBaseURL, and the shadow keeps
        // the data of the last such call.
        assertTrue(html, html.contains("新步道全长三公里"));
        idle(100);
        View titleRow = detail.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, titleRow.findViewById(R.id.news_title_details).getVisibility());
        assertEquals("推荐", ((TextView) titleRow.findViewById(R.id.news_title_catalog)).getText().toString());

        // Collapsed article with an expand button; expanding shows the report button.
        View report = detail.webViewItem.findViewById(R.id.report_error);
        // The report button stays hidden while the article is collapsed; clicking the mask button
        // hides the mask and shows the report button.
        assertEquals(View.GONE, report.getVisibility());
        detail.webViewItem.findViewById(R.id.web_view_mask_btn).performClick();
        assertEquals(View.GONE, detail.webViewMask.getVisibility());
        assertEquals(View.VISIBLE, report.getVisibility());

        // Once the page has loaded: related news of the channel, with the related ad in slot 2.
        shadowOf(detail.webView).performSuccessfulPageLoadClientCallbacks();
        await(() -> detail.adapter.items.size() > 4);
        // Related news are read from index 4 onward, and the related ad is expected as the second
        // of them.
        List<String> related = ids(detail.adapter.items).subList(4, detail.adapter.items.size());
        assertEquals(List.of("r2", "ad", "r4"), related.subList(0, 3));
        // Top and bottom ad slots around the article.
        await(() -> ((android.view.ViewGroup) detail.recyclerView.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.ad_parent)).getChildCount() == 1);
    }

    @Test
    public void dismissingAndReportingReachTheServer() throws Exception {
        NewsListFragment list = startList().fragments.get(0);
        idle(100);
        // The close button on the first row opens the dismiss dialog, which offers two reason
        // words.
        list.newsListView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_close).performClick();
        Dialog closed = ShadowDialog.getLatestDialog();
        assertTrue(closed instanceof NewsClosedDialog);
        GridLayout words = closed.findViewById(R.id.dialog_news_close_grid_view);
        assertEquals(2, words.getChildCount());
        assertEquals("本地资讯", ((TextView) words.getChildAt(0)).getText().toString());
        words.getChildAt(0).performClick();
        assertFalse(closed.isShowing());
        // Choosing a reason closes the dialog and removes r1 from the list at once; the dismiss
        // event reaches the server later, with rating -10 and the chosen word in dreason.
        assertEquals("r2", ids(list.adapter.items).get(0));
        await(() -> get(server.url() + "news/debug/events").contains("r1"));
        JSONObject event = JSON.parseArray(get(server.url() + "news/debug/events")).getJSONObject(0);
        assertEquals(-10, event.getIntValue("rating"));
        assertEquals("[\"本地资讯\"]", event.getString("dreason"));

        NewsDetailFragment detail = openFirstNews(list);
        detail.webViewItem.findViewById(R.id.report_error).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReportErrorDialog);
        RecyclerView reasons = dialog.findViewById(R.id.report_list_view);
        idle(100);
        assertEquals(6, reasons.getAdapter().getItemCount());
        // Chooses the fifth of the six reasons, for which the server must receive reportType
        // REASON_CLICKBAIT + 1.
        reasons.findViewHolderForAdapterPosition(4).itemView.performClick();
        dialog.findViewById(R.id.dialog_report_error_submit).performClick();
        await(() -> "已提交报错！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject report = JSON.parseArray(get(server.url() + "news/debug/reports")).getJSONObject(0);
        // The detail screen was opened from the list's first row, which is now r2 because r1 was
        // dismissed.
        assertEquals("r2", report.getString("infoId"));
        assertEquals(String.valueOf(ReportError.REASON_CLICKBAIT + 1), report.getString("reportType"));
    }
}

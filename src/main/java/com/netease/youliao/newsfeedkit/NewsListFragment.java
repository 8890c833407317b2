/*
 * Shows one news channel as a scrolling feed with ads mixed in, and reports which stories were
 * seen and tapped. The fragment builds its list view once, then fetches a batch through
 * NewsFeedClient at start-up and each time the endless-scroll listener asks for more; a pull-down
 * refresh fetches a batch that replaces the list instead. Every batch goes through
 * mergeAdsAndShowNews, which may swap stories for loaded ad views at their configured 1-based
 * slots before handing the mixed list to NewsAdapter. The adapter owns the item list, adds a
 * loading row after the last item, and runs a 500 ms exposure timer that the fragment starts and
 * stops with its visibility and lifecycle.
 */
package com.netease.youliao.newsfeedkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.listener.AdView;

import com.welrelin.liumang.view.LmManager;
import com.netease.youliao.newsfeed.R;
import com.netease.youliao.newsfeed.model.NNFAdDetail;
import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.model.NNFNews;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.model.NNFThumbnailInfo;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeedkit.adapter.AdInfoHolder;
import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;
import com.netease.youliao.newsfeedkit.helper.ViewHelper;
import com.netease.youliao.newsfeedkit.util.NfLog;
import com.netease.youliao.newsfeedkit.widget.ptr.HyPtrFrameLayout;
import com.netease.youliao.newsfeedkit.widget.ptr.NNFLinearLayoutManager;

import view.touch.pull.event.PtrFrameLayout;

import ui.scroll.chain.ScrollHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The lint check is suppressed because of the constructor that takes a channel.
 */
@SuppressLint("ValidFragment")
public class NewsListFragment extends Fragment {
    public static final String TAG = "MyNewsListFragment11";
    /**
     * Sets which channel every fetch asks for; only the one-argument constructor sets it, and
     * nothing restores it from arguments or saved state.
     */
    public NNFChannelInfo channelInfo;

    /**
     * Created with the fragment rather than the view, so its items and timer outlive a rebuilt
     * view.
     */
    public NewsAdapter adapter = new NewsAdapter();
    public RecyclerView newsListView;
    public HyPtrFrameLayout fresh;
    public TextView updateNotification;
    /**
     * Kept after the first inflate so a later onCreateView can hand back the same tree with its
     * list and scroll state.
     */
    public View rootView;

    /**
     * Builds the view only on the first call; later calls return the cached root without fetching
     * again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContext() == null) {
            NfLog.assertError(TAG, "context == null!");
        }
        // A view can have only one parent, so the cached root has to leave its old container
        // before it is returned for a new one.
        if (rootView != null) {
            //先从父容器中移除再添item
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        // This first build is the only place the list, the refresh header and the first load are
        // wired up.
        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        fresh = rootView.findViewById(R.id.fresh);
        updateNotification = rootView.findViewById(R.id.news_update_notification);


        newsListView = rootView.findViewById(R.id.news_list_view);
        // The exposure timer later casts this manager to LinearLayoutManager to read the visible
        // range.
        newsListView.setLayoutManager(new NNFLinearLayoutManager(getContext()));
        newsListView.addItemDecoration(new NewsListDivider(Objects.requireNonNull(getContext()), TAG));
        newsListView.setAdapter(adapter);
        // Reaching the end of the list starts another fetch whose batch is appended, not one that
        // replaces the list.
        newsListView.addOnScrollListener(new EndlessScrollListener(newsListView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                // The page number is ignored; every call sends the same channel request and
                // appends whatever comes back.
                loadNews();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
        // 下拉刷新
        fresh.setPtrHandler(new ScrollHelper() {
            // The pull gesture is taken for refresh only when ViewHelper.isAtTop reports true for
            // the list; otherwise the list scrolls normally.
            @Override
            public boolean shouldInterceptScroll(PtrFrameLayout frame, View content, View header) {
                return ViewHelper.isAtTop(newsListView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh results go through the replace path, so the old list is dropped when the
                // new batch arrives.
                refreshNewsFeeds();
            }
        });
        // 打开下拉刷新
        fresh.setRefreshEnabled(true);
        // 加载新闻列表
        loadNews();
        // The first fetch has only been requested here; the list stays empty, with no loading row,
        // until the response is merged.
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Called with the host activity before the base class tears the fragment down.
        LmManager.getInstance().onDestroy(getActivity());
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The exposure timer runs only while the fragment is both started and marked visible to
        // the user.
        if (getUserVisibleHint()) {
            adapter.postReport();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the repeating timer so nothing is reported while the fragment is not on screen.
        if (getUserVisibleHint()) {
            adapter.removeReportCallbacks();
        }
    }

    /**
     * Fetches a fresh batch for the channel; on success it replaces the whole list and shows the
     * new item count in the refresh header.
     */
    public void refreshNewsFeeds() {
        NewsFeedClient.getInstance().loadNewsList(channelInfo, new NNFHttpRequestListener<NNFNews>() {
            @Override
            public void onHttpSuccessResponse(NNFNews nnfNews) {
                // The header and the notice view are passed only on this path, because only
                // replaceItems uses them.
                mergeAdsAndShowNews(nnfNews, fresh, updateNotification, true);
            }

            @Override
            public void onHttpErrorResponse(int code, String msg) {
                // Ends the pull-to-refresh state so the header does not stay open when the request
                // fails.
                fresh.finishRefresh();
                NfLog.logError(TAG, "loadNewsList failed! code = " + code + " msg = " + msg);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts or stops the exposure timer as the hint changes, so only the visible page reports
        // what is on screen.
        if (getUserVisibleHint()) {
            NfLog.debug("RYM_DG", "NewsListFragment startReportTimer()");
            adapter.postReport();
        } else {
            NfLog.debug("RYM_DG", "NewsListFragment stopReportTimer()");
            adapter.removeReportCallbacks();
        }
    }

    /**
     * Rows are the items in order plus one loading row after them; an empty list shows no rows at
     * all. Items are news entries, ad views or blank placeholders.
     */
    public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds news entries, ad views and blank placeholders in display order; the adapter
         * positions below the footer match indexes here.
         */
        public List<Object> items = new ArrayList<>();

        public LayoutInflater inflater;
        public static final int ITEM_TYPE_SMALL_PIC = 1;
        /**
         * Runs the exposure task on the thread that created the adapter.
         */
        public Handler handler = new Handler();
        public int counter = 0;
        // 每 500ms 上报一次可见新闻的曝光
        public Runnable exposureReporter = new Runnable() {
            // Reports each news entry in the visible range once, then schedules itself again 500
            // ms later, so it repeats until removeReportCallbacks is called.
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager)newsListView.getLayoutManager();
                if (layoutManager != null) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    // Both positions are -1 when nothing is laid out, so the scan is skipped and
                    // only the next run is scheduled.
                    if (first >= 0 && last >= 0) {
                        // The size bound stops the scan before the loading row, whose position has
                        // no item; ads and blanks in the range are passed over.
                        for (int i = first; i <= last && i < items.size(); i++) {
                            Object item = items.get(i);
                            if (item instanceof NNFNewsInfo) {
                                NNFNewsInfo newsInfo = (NNFNewsInfo) item;
                                // The flag lives on the news object, so a story scrolled past
                                // again, or still on screen at the next tick, is not reported
                                // twice.
                                if (!newsInfo.exposed) {
                                    NewsFeedClient.getInstance().reportExposureEvent(newsInfo);
                                    newsInfo.exposed = true;
                                }
                            }
                        }
                    }
                }
                // Scheduled outside the checks, so the timer keeps running even while the list is
                // empty.
                handler.postDelayed(this, 500);
            }
        };

        @Override
        public int getItemCount() {
            // With 10 items this returns 11: positions 0 to 9 are items and position 10 is the
            // loading row.
            return items.size() != 0 ? items.size() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the items is the loading row, type 100.
            if (position >= items.size()) {
                return 100;
            }
            Object item = items.get(position);
            if (item instanceof BlankItem) {
                return 0;
            } else if (item instanceof NNFNewsInfo) {
                NNFNewsInfo newsInfo = (NNFNewsInfo) item;
                // The image type is used as the view type itself, so it must be a value that
                // onCreateViewHolder handles; 1, 2 and 3 pick the small, big and three-picture
                // layouts.
                return newsInfo.imgType;
            } else if (item instanceof AdView) {
                AdView adView = (AdView) item;
                // 按广告来源类型映射到广告 item 类型
                switch (adView.getType()) {
                    // Ad source types map to 11 to 15, with 3 and 4 sharing 14; all of them build
                    // the same ad holder, and any other source type falls through to the error
                    // below.
                    case 1:
                        return 11;
                    case 2:
                        return 12;
                    case 3:
                    case 4:
                        return 14;
                    case 5:
                        return 13;
                    case 6:
                        return 15;
                    default:
                        break;
                }
            }
            // Reached for an object of any other class, or an ad whose source type is not mapped.
            throw new AssertionError("Wrong item type!");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The loading row and the hidden blank row have nothing to bind.
            if (holder instanceof NewsAdapterHolders.LoadingHolder) {
                return;
            } else if (holder instanceof NewsAdapterHolders.AdParentHolder) {
                return;
            } else if (holder instanceof NewsAdapterHolders.SmallPicHolder) {
                NewsAdapterHolders.SmallPicHolder h = (NewsAdapterHolders.SmallPicHolder) holder;
                // The item at this position must be a news entry whose type matched this holder,
                // and it needs at least one thumbnail.
                NNFNewsInfo info = (NNFNewsInfo) items.get(position);
                h.hideCover();
                h.setRead(info.readStatus == 1);
                h.bind(info.title, info.mark, info.source);
                h.loadImage(info.thumbnails[0].url, info.infoType);
                h.itemView.setOnClickListener(v -> onSmallPicClick(info, v));
                // The position is fixed at bind time, but removal calls notifyDataSetChanged,
                // which rebinds every row and so keeps later captures current.
                h.closeView.setOnClickListener(v -> showCloseDialogSmallPic(info, position, v));
            } else if (holder instanceof NewsAdapterHolders.BigPicHolder) {
                NewsAdapterHolders.BigPicHolder h = (NewsAdapterHolders.BigPicHolder) holder;
                NNFNewsInfo info = (NNFNewsInfo) items.get(position);
                h.hideCover();
                h.setRead(info.readStatus == 1);
                h.bind(info.title, info.mark, info.source);
                h.loadImage(info.thumbnails[0].url, info.infoType);
                h.itemView.setOnClickListener(v -> onBigPicClick(info, v));
                h.closeView.setOnClickListener(v -> showCloseDialogBigPic(info, position, v));
            } else if (holder instanceof NewsAdapterHolders.ThreeImageHolder) {
                NewsAdapterHolders.ThreeImageHolder h = (NewsAdapterHolders.ThreeImageHolder) holder;
                NNFNewsInfo info = (NNFNewsInfo) items.get(position);
                h.setRead(info.readStatus == 1);
                h.bind(info.title, info.mark, info.source);
                NNFThumbnailInfo[] thumbnails = info.thumbnails;
                // The three-picture layout reads the first three thumbnails, so the entry must
                // carry at least three.
                h.loadImages(thumbnails[0].url, thumbnails[1].url, thumbnails[2].url);
                h.itemView.setOnClickListener(v -> onThreePicsClick(info, v));
                h.closeView.setOnClickListener(v -> showCloseDialogThreePics(info, position, v));
            } else if (holder instanceof NewsAdapterHolders.AdItemHolder) {
                AdView adView = (AdView) items.get(position);
                NewsAdapterHolders.AdItemHolder adHolder = (NewsAdapterHolders.AdItemHolder) holder;
                View view = adView.getView();
                // A view can have only one parent, so the ad view leaves any other holder before
                // it moves into this one.
                if (view.getParent() != adHolder.feedAdView) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    // Clears whatever ad a recycled holder still showed before this ad view is
                    // added.
                    adHolder.feedAdView.removeAllViews();
                    adHolder.feedAdView.addView(view);
                }
            } else {
                throw new AssertionError("Wrong item type!");
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflater is taken from the first parent and kept; the close dialogs also take
            // their context from it.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            switch (viewType) {
                case 0:
                    View subItem = inflater.inflate(R.layout.ad_blank, parent, false);
                    // Blank items are inflated hidden, so they take no space in the list.
                    subItem.setVisibility(View.GONE);
                    return new NewsAdapterHolders.AdParentHolder(subItem);
                case ITEM_TYPE_SMALL_PIC:
                    View itemView = inflater.inflate(R.layout.news_item_small_pic, parent, false);
                    return new NewsAdapterHolders.SmallPicHolder(itemView);
                case 2:
                    itemView = inflater.inflate(R.layout.news_item_big_pic, parent, false);
                    return new NewsAdapterHolders.BigPicHolder(itemView);
                case 3:
                    itemView = inflater.inflate(R.layout.news_item_three_pics, parent, false);
                    return new NewsAdapterHolders.ThreeImageHolder(itemView);

                // The loading row shown after the last item.
                case 100:
                    return new NewsAdapterHolders.LoadingHolder(inflater.inflate(R.layout.view_load_more, parent, false));
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    return new NewsAdapterHolders.AdItemHolder(inflater.inflate(R.layout.ad_item_feed_express, parent, false));
            }
            throw new AssertionError("Unknown item type!");
        }

        /**
         * Removes the item and rebinds every row, so positions captured by close buttons follow
         * the shift.
         */
        private void removeThreePicsItem(int pos) {
            items.remove(pos);
            this.notifyDataSetChanged();
        }

        private void removeBigPicItem(int pos) {
            items.remove(pos);
            this.notifyDataSetChanged();
        }

        private void removeSmallPicItem(int pos) {
            items.remove(pos);
            this.notifyDataSetChanged();
        }


        private void showCloseDialogThreePics(NNFNewsInfo newsInfo, int pos, View view) {
            // Removal happens only through the callback passed to the dialog.
            NewsClosedDialog dialog = new NewsClosedDialog(inflater.getContext(), newsInfo,
                    () -> removeThreePicsItem(pos));
            dialog.show();
        }

        private void showCloseDialogBigPic(NNFNewsInfo newsInfo, int pos, View view) {
            NewsClosedDialog dialog = new NewsClosedDialog(inflater.getContext(), newsInfo,
                    () -> removeBigPicItem(pos));
            dialog.show();
        }

        private void showCloseDialogSmallPic(NNFNewsInfo newsInfo, int pos, View view) {
            NewsClosedDialog dialog = new NewsClosedDialog(inflater.getContext(), newsInfo,
                    () -> removeSmallPicItem(pos));
            dialog.show();
        }

        private void onSmallPicClick(NNFNewsInfo info, View v) {
            openNewsDetail(v.getContext(), info);
        }

        private void onBigPicClick(NNFNewsInfo info, View v) {
            openNewsDetail(v.getContext(), info);
        }

        private void onThreePicsClick(NNFNewsInfo info, View v) {
            openNewsDetail(v.getContext(), info);
        }

        private void removeReportCallbacks() {
            handler.removeCallbacks(exposureReporter);
        }

        private void postReport() {
            handler.post(exposureReporter);
        }

        /**
         * Reports the click, marks the entry read and opens it through an implicit intent carrying
         * the entry.
         */
        private void openNewsDetail(Context context, NNFNewsInfo info) {
            NewsFeedClient.getInstance().reportClickEvent(info);
            // Set before the rebind at the end, so the row is drawn as read when the user comes
            // back.
            info.readStatus = 1;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory("com.netease.youliao.news_detail");
            intent.putExtra("news_info", info);
            context.startActivity(intent);
            // Rebinds every row so the new read state shows.
            this.notifyDataSetChanged();
        }

        public void replaceItems(HyPtrFrameLayout fresh, List<Object> items, TextView updateNotification) {
            this.items.clear();
            // The list shrinks here, which the inserted notice of appendItems alone does not tell the view.
            notifyDataSetChanged();
            appendItems(items);
            updateNotification.setText("");
            // The count passed is the size of the new batch, because the parameter shadows the
            // field.
            if (fresh != null && fresh.isRefreshing())
                fresh.showMessageCount(items.size());
        }

        private void appendItems(List<Object> items) {
            // New items start at the old size, just before the footer row; the footer itself is new
            // when the list was empty.
            int oldCount = this.items.size();
            int oldRows = getItemCount();
            this.items.addAll(items);
            // Into an empty list, 10 items give oldCount 0 and oldRows 0, so 11 rows are inserted
            // from 0, footer included; onto 10 items, 10 more give oldRows 11 and a new count of
            // 21, so 10 rows are inserted at 10 and the footer moves to 20. An empty batch inserts
            // nothing.
            this.notifyItemRangeInserted(oldCount, getItemCount() - oldRows);
        }
    }

    /**
     * Marker class that makes a row type 0, the hidden placeholder.
     */
    public static class BlankItem{
    }

    /**
     * Fetches a batch for the channel and appends it; a failure is only logged and the list stays
     * as it is.
     */
    private void loadNews() {
        NewsFeedClient.getInstance().loadNewsList(channelInfo, new NNFHttpRequestListener<NNFNews>() {
            @Override
            public void onHttpSuccessResponse(NNFNews nnfNews) {
                // The append path needs no refresh header or notice view, so null is passed for
                // both.
                mergeAdsAndShowNews(nnfNews, null, null, false);
            }

            @Override
            public void onHttpErrorResponse(int code, String msg) {
                NfLog.logError(TAG, "loadNewsList failed! code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * Turns one news response into display items: stories in response order, with an ad view put
     * in place of a story at each ad's 1-based serial number. The refresh flag picks whether the
     * batch replaces or extends the list.
     */
    private void mergeAdsAndShowNews(NNFNews nnfNews, HyPtrFrameLayout fresh, TextView updateNotification, boolean refresh) {
        AdInfoHolder.ListAdInfo info = NewsFeedClient.getInstance().getAdListInfo();
        Log.d("HttpURLConnection_key", "请求成功=============" + info);
        List<NNFAdDetail> adDetails = new ArrayList<>();
        if (null != info) {
            adDetails.addAll(info.getDetails());
        }
        List<String> spaceIds = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        // Items start as the stories alone; ads replace entries later, so an ad never changes the
        // batch size.
        for (int i = 0; i < nnfNews.infos.length; i++) {
            items.add(nnfNews.infos[i]);
        }
        // Without ad configuration the stories are shown straight away, with no ad request.
        if (adDetails.size() > 0) {
            for (int i = 0; i < adDetails.size(); i++) {
                spaceIds.add(String.valueOf(adDetails.get(i).adspaceId));
            }
            NewsFeedClient.getInstance().loadMoreFeedAd(getActivity(), spaceIds,
                    new NewsFeedClient.AdLoadListener() {
                        @Override
                        public void onAdsLoaded(List<AdView> adViews) {

                            // 按广告配置的序号替换对应位置的新闻
                            for (int i = 0; i < adViews.size(); i++) {
                                // Serial numbers are 1-based: with 10 stories, serial 3 replaces
                                // index 2, while serial 0 or anything above 10 leaves the stories
                                // untouched. Loaded ad views are matched to configuration entries
                                // by list index.
                                if (adDetails.get(i).serialNo <= items.size() && adDetails.get(i).serialNo != 0) {
                                    items.set(adDetails.get(i).serialNo - 1, adViews.get(i));
                                    bindAd(adViews.get(i));
                                }
                            }
                            // Items reach the adapter only after the ads are merged, so the batch
                            // appears at once rather than being patched.
                            if (refresh) {
                                adapter.replaceItems(fresh, items, updateNotification);
                            } else {
                                adapter.appendItems(items);
                            }
                        }

                        // When ads fail to load, the batch is shown without ads.
                        @Override
                        public void onFailed(int code, String msg) {
                            if (refresh) {
                                adapter.replaceItems(fresh, items, updateNotification);
                            } else {
                                adapter.appendItems(items);
                            }
                        }
                    });
        } else {
            if (refresh) {
                adapter.replaceItems(fresh, items, updateNotification);
            } else {
                adapter.appendItems(items);
            }
        }
    }

    /**
     * The framework recreates fragments through this constructor, which leaves channelInfo null.
     */
    public NewsListFragment() {
    }

    /**
     * Stores the channel every fetch will use; a null channel is reported but still stored.
     */
    @SuppressLint("ValidFragment")
    public NewsListFragment(NNFChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
        if (channelInfo == null) {
            NfLog.assertError(TAG, "channelInfo is null!");
        }
    }

    /**
     * Attaches logging callbacks to an ad placed in the batch and renders it, before the adapter
     * moves its view into a row.
     */
    private void bindAd(AdView ad) {
        ad.setAdListener(new AdView.AdListener() {
            @Override
            public void onAdShow(AdView adView) {
                Log.d(TAG, "显示成功");

            }

            @Override
            public void onAdClicked(View view, AdView adView) {
                Log.d(TAG, "点击");
                // Each click installs a new download listener whose callbacks all do nothing.
                adView.setDownloadListener(new AdView.DownloadListener() {
                    @Override
                    public void onDownloading(long bytesReceived, long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long bytesReceived, long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onClickDownload() {

                    }

                    @Override
                    public void onDownloadPaused(long bytesReceived, long totalBytes, String fileName, String appName) {

                    }
                });
            }

            @Override
            public void onAdShowError(final int errorCode, String message) {

                Log.d(TAG, "显示失败" + errorCode + ":" + message);
            }

            @Override
            public void onAdClose(AdView ad) {
                Log.d(TAG, "关闭");
            }
        });
        // Called once per ad, at the moment it replaces a story in the batch.
        ad.render();
    }
}

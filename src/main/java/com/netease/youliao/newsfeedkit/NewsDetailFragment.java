/*
 * Shows one news item as a scrolling list: a title row, a blank ad slot, a shared WebView body,
 * another blank ad slot, then related news and feed ads that are appended once loaded, with a
 * loading row always last. onCreateView reads the item from the host activity's intent, builds the
 * views once and starts the detail request. When the details arrive, the title row is rebound and
 * the body is rendered into the WebView. When that page finishes, related news is requested and
 * merged with ads. The adapter keeps every row in its items list and runs a half-second exposure
 * loop between onResume and onPause, while FullScreenChromeClient moves a playing video into a
 * full-screen container.
 */
package com.netease.youliao.newsfeedkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.youliao.newsfeed.R;
import com.netease.youliao.newsfeed.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeed.model.NNFAdDetail;
import com.netease.youliao.newsfeed.model.NNFNews;
import com.netease.youliao.newsfeed.model.NNFNewsDetails;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeedkit.NewsAdapterHolders.AdItemHolder;
import com.netease.youliao.newsfeedkit.NewsAdapterHolders.AdParentHolder;
import com.netease.youliao.newsfeedkit.NewsAdapterHolders.BigPicHolder;
import com.netease.youliao.newsfeedkit.NewsAdapterHolders.BlankHolder;
import com.netease.youliao.newsfeedkit.NewsAdapterHolders.LoadingHolder;
import com.netease.youliao.newsfeedkit.NewsAdapterHolders.NewsDetailHolder;
import com.netease.youliao.newsfeedkit.NewsAdapterHolders.SmallPicHolder;
import com.netease.youliao.newsfeedkit.NewsAdapterHolders.ThreeImageHolder;
import com.netease.youliao.newsfeedkit.adapter.AdInfoHolder;
import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;
import com.netease.youliao.newsfeedkit.util.NfLog;
import com.netease.youliao.newsfeedkit.widget.ptr.NNFLinearLayoutManager;

import app.ad.listener.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The adapter is built in the constructor, not in onCreateView. Its rows and the cached views
 * below therefore survive a view being destroyed and recreated for the same fragment instance.
 */
public class NewsDetailFragment extends Fragment {
    public static final String TAG = "NewsDetailFragment";

    /**
     * Cached after the first inflate. Later onCreateView calls detach and return it instead of
     * building a new tree.
     */
    public View rootView;
    /**
     * Hosts the WebView's custom video view only between onShowCustomView and onHideCustomView.
     */
    public FrameLayout fullVideoContainer;
    public RecyclerView recyclerView;
    public NNFNewsInfo newsInfo;
    public NewsListAdapter adapter;
    /**
     * The WebView lives inside webViewItem. The adapter's single TYPE_WEB row wraps that same
     * view, so the rendered page is kept when rows are rebound or recycled.
     */
    public WebView webView;
    public View webViewItem;
    /**
     * Covers the article body until its expand button is pressed; for video items it is hidden as
     * soon as details render.
     */
    public View webViewMask;
    /**
     * Null until the detail request succeeds. Row 0 binds whatever value is here, so it is null on
     * the first bind.
     */
    public NNFNewsDetails newsDetails;

    /**
     * Becomes true on the first non-zero vertical scroll, and nothing in this class sets it back
     * to false.
     */
    public boolean scrolled;

    public NewsDetailFragment() {
        adapter = new NewsListAdapter();
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NfLog.debug("RYM_DG", "NewsDetailFragment onCreateView() = " + newsInfo);
        if (getContext() == null) {
            NfLog.assertError(TAG, "context == null!");
        }

        // A View can have only one parent, so the cached root is removed from its old container
        // before being returned. Returning early also keeps listeners and the detail request from
        // being set up a second time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
        fullVideoContainer = rootView.findViewById(R.id.full_video);
        recyclerView = rootView.findViewById(R.id.detail_list_view);
        recyclerView.setLayoutManager(new NNFLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NewsListDivider(Objects.requireNonNull(getContext()), TAG));
        // Each onLoadMore issues another related-news request for the same newsInfo; the page
        // number is not passed on.
        recyclerView.addOnScrollListener(new EndlessScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                loadRelatedNews();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!scrolled) {
                    if (dy != 0) {
                        scrolled = true;
                    }
                }
            }
        });
        // The "news_info" key matches the extra that openNewsDetail puts, so tapping a related row
        // opens another instance of this screen for that row. requireNonNull throws if the
        // fragment has no activity.
        newsInfo = (NNFNewsInfo) Objects.requireNonNull(getActivity()).getIntent().getSerializableExtra("news_info");

        // Inflated without a parent because the RecyclerView attaches it later as the TYPE_WEB
        // row; this is the reason for the InflateParams suppression on the method.
        webViewItem = inflater.inflate(R.layout.related_item_webview, null);
        webView = webViewItem.findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(false);
        final View reportError = webViewItem.findViewById(R.id.report_error);
        reportError.setOnClickListener(v -> showReportDialog(v));

        webViewMask = webViewItem.findViewById(R.id.web_view_mask);
        webViewItem.findViewById(R.id.web_view_mask_btn).setOnClickListener(v -> expandWebView(reportError, v));

        // Shows the four fixed rows plus the loading row before any data arrives.
        adapter.refreshAll();
        // Must run after webView is set, because loadNewsDetails installs the WebViewClient whose
        // onPageFinished starts the related-news chain.
        loadNewsDetails();
        return rootView;

    }

    /**
     * Successes append a new batch through populateRelatedList. Failures are only logged, so the
     * list keeps its current rows and its loading row.
     */
    private void loadRelatedNews() {
        NewsFeedClient.getInstance().loadRelatedNews(newsInfo, new NNFHttpRequestListener<NNFNews>() {
            @Override
            public void onHttpSuccessResponse(NNFNews newsList) {
                populateRelatedList(newsList);
            }
            @Override
            public void onHttpErrorResponse(int code, String errorMessage) {
                NfLog.logError(TAG, "loadRelatedNews failed! code = " + code + " msg = " + errorMessage);
            }
        });
    }



    private void showReportDialog(View v) {
        new ReportErrorDialog(getContext(), newsInfo).show();
    }

    /**
     * Replaces the WebView's layout params with full width, content height and 42-pixel side
     * margins. These are raw pixels, not dp, and because they are RelativeLayout params the
     * WebView's parent in related_item_webview must be a RelativeLayout.
     */
    private void expandWebView(View reportError, View v) {
        reportError.setVisibility(View.VISIBLE);
        webViewMask.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(42, 0, 42, 0);
        webView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        NfLog.debug("RYM_DG", "NewsDetailFragment onResume() = " + newsInfo);
        // Pairs with stopExposureReporting in onPause. Each start posts the runnable, which then
        // keeps reposting itself until it is removed.
        adapter.startExposureReporting();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((view, keyCode, keyEvent) -> onBackKey(view, keyCode, keyEvent));
    }

    /**
     * Only logs a back-key press on ACTION_DOWN. Returning false leaves the event unconsumed, so
     * the normal back handling still runs.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            NfLog.debug("RYM_DG", "NewsDetailFragment back() = " + newsInfo);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.stopExposureReporting();
        NfLog.debug("RYM_DG", "NewsDetailFragment onPause() = " + newsInfo);
    }

    //加载新闻详情
    private void loadNewsDetails() {
        // Network images are held back while the page loads and released in onPageFinished, so
        // text can lay out first.
        webView.getSettings().setBlockNetworkImage(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.getSettings().setBlockNetworkImage(false);
                // Related news is first requested only after the body page finishes, which places
                // related rows after the content has loaded. A later page load in this WebView
                // would request another batch.
                loadRelatedNews();
            }
        });
        NNewsFeedsSDK.getInstance().loadNewsDetails(newsInfo, new NNFHttpRequestListener<NNFNewsDetails>() {
            @Override
            public void onHttpSuccessResponse(NNFNewsDetails newsDetails) {
                // The field is stored before notifyItemChanged(0), because binding the title row
                // reads newsDetails from this fragment.
                NewsDetailFragment.this.newsDetails = newsDetails;
                // Position 0 is always the title row, since TitleItemMarker is the first item the
                // adapter adds.
                adapter.notifyItemChanged(0);
                renderDetailContent(newsDetails);
            }
            @Override
            public void onHttpErrorResponse(int code, String errorMessage) {
                NfLog.logError(TAG, "loadNewsList failed! code = " + code + " msg = " + errorMessage);
            }
        });
    }

    //将相关新闻及广告添加至列表
    private void populateRelatedList(NNFNews newsList) {
        // adDetails is built from the client's ad configuration for related lists; with no
        // configuration it stays empty and the else branch appends news only.
        AdInfoHolder.RelatedAdInfo adRelatedInfo = NewsFeedClient.getInstance().getAdRelatedInfo();
        final List<NNFAdDetail> adDetails = new ArrayList<>();
        if (adRelatedInfo != null) {
            adDetails.addAll(adRelatedInfo.getDetails());
        }
        final List<String> pids = new ArrayList<>();
        final List<Object> relatedItems = new ArrayList<>();

        // The related items are copied in server order. Ads later overwrite entries in this list
        // rather than being inserted between them.
        for (int i = 0; i < newsList.infos.length; i++) {
            relatedItems.add(newsList.infos[i]);
        }

        if (adDetails.size() > 0) {
            for (int i = 0; i < adDetails.size(); i++) {
                // One ad-space id is built per ad detail, in the same order, so adList index i is
                // taken to belong to adDetails index i.
                pids.add(String.valueOf(adDetails.get(i).adspaceId));
            }
            NewsFeedClient.getInstance().loadMoreFeedAd(getActivity(), pids, new NewsFeedClient.AdLoadListener() {
                @Override
                public void onAdsLoaded(List<AdView> adList) {
                    for (int i = 0; i < adList.size(); i++) {
                        // serialNo is a 1-based slot among the related items. For example, with 10
                        // news items and serialNos 3, 0 and 12: the first ad replaces index 2, the
                        // second is skipped because its serialNo is zero, and the third is skipped
                        // because 12 is greater than 10. Only ads that are placed get bound.
                        if (adDetails.get(i).serialNo <= relatedItems.size()) {
                            if (adDetails.get(i).serialNo != 0) {
                                relatedItems.set(adDetails.get(i).serialNo - 1, adList.get(i));
                                bindAd(adList.get(i));
                            }
                        }
                    }
                    // The append happens inside the callback, so related rows appear only after
                    // the ad request completes, whether it succeeds or fails.
                    adapter.appendItems(relatedItems);
                }

                @Override
                public void onFailed(int errCode, String errMessage) {
                    adapter.appendItems(relatedItems);
                }
            });
        } else {
            adapter.appendItems(relatedItems);
        }
    }

    /**
     * Attaches listeners that log clicks, closes and show results. On a click it also sets a
     * download listener whose callbacks are all empty.
     */
    private void bindAd(final AdView adView) {
        adView.setAdListener(new AdView.AdListener() {
            @Override
            public void onAdClicked(View v, AdView ad) {
                Log.d(TAG,"点击");
                ad.setDownloadListener(new AdView.DownloadListener() {
                    @Override
                    public void onDownloading(long progress, long max, String url, String path) {

                    }

                    @Override
                    public void onDownloadPaused(long progress, long max, String url, String path) {

                    }

                    @Override
                    public void onDownloadFailed(long progress, long max, String url, String path) {

                    }

                    @Override
                    public void onDownloadFinished(long progress, String url, String path) {

                    }

                    @Override
                    public void onInstalled(String url, String path) {

                    }

                    @Override
                    public void onClickDownload() {

                    }
                });
            }

            @Override
            public void onAdClose(AdView ad) {
                Log.d(TAG,"关闭");
            }

            @Override
            public void onAdShow(AdView ad) {
                Log.d(TAG,"显示成功");
            }

            @Override
            public void onAdShowError(int errCode, String errMessage) {
                Log.d(TAG,"显示失败"+errCode+":"+errMessage);
            }
        });
        // render() runs only after the listener is attached, so the show-success and show-error
        // callbacks can reach it.
        adView.render();

    }

    //渲染详情页
    private void renderDetailContent(NNFNewsDetails newsDetails) {
        // An infoType other than "article" or "video" loads nothing. No page then finishes, so
        // onPageFinished never requests related news.
        if (newsDetails.infoType.equals("article")) {  //对当前页面webView进行赋值

            // The stylesheet justifies the text and caps images and videos at the page width, so
            // wide media inside the article content does not scroll sideways.
            String head = "<html><style type='text/css'>@font-face {"
                    + "font-family: Source Han Sans CN Normal;} body {"
                    + "font-family: Source Han Sans CN Normal; "
                    + "text-align: justify;} img,video {"
                    + "max-width: 100%;}</style><body style=\"margin: 0; padding: 0\">";
            String content = "<section align=\"justify\" style=\"font-size: 18px; color: #333333;\">"
                    + newsDetails.content
                    + "</section> ";
            String end = "</body></html>";
            String html = head + content + end;
            webView.loadDataWithBaseURL("file:///android_asset/",
                    html, "text/html", "utf-8; charset=UTF-8", null);

        } else if (newsDetails.infoType.equals("video")) {
            // Video items skip the collapsed mask and use 15-pixel side margins instead of the 42
            // used when an article is expanded.
            webViewMask.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(15, 0, 15, 0);
            webView.setLayoutParams(params);

            // JavaScript, gesture-free media playback and DOM storage are enabled only on this
            // branch. The system http.agent value replaces the WebView's default user agent.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setUserAgentString(System.getProperty("http.agent"));
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            String html = "<html><style type='text/css'>@font-face {"
                    + "font-family: Source Han Sans CN Normal;} body p {"
                    + "font-family: Source Han Sans CN Normal;}"
                    + " img,video {"
                    + "max-width:100%;}</style><body >"
                    + "<p align=\"justify\" style=\"font-size: 22px; color: #333333;\"><video src=\"" + TextUtils.htmlEncode(String.valueOf(newsDetails.videos[0].mp4SdUrl)) + "\" controls=\"controls\">\n"
                    + "your browser does not support the video tag\n"
                    + "</video></p> </body></html>";
            webView.loadDataWithBaseURL("file:///android_asset/",
                    html, "text/html", "utf-8; charset=UTF-8", null);
            // Needed so the video tag's full-screen control reaches onShowCustomView and
            // onHideCustomView.
            webView.setWebChromeClient(new FullScreenChromeClient());
        }
    }

    /**
     * The marker classes have no state. Each fixed row is told apart only by an instanceof check
     * in getItemViewType.
     */
    public static class WebItemMarker {
    }

    public static class TitleItemMarker {
    }

    public static class BlankAdItemMarker {
    }

    /**
     * items holds markers, NNFNewsInfo and AdView objects. The position equal to items.size() is
     * the loading row and has no entry in the list.
     */
    public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // @formatter:off
        static final int TYPE_AD_BLANK = 0;         //空白广告
        /**
         * Types 1 to 3 must equal the NNFNewsInfo.imgType values, because news rows return imgType
         * directly as their view type. Ad types use 11 to 15 and fixed rows use 0, 21 and 22 so
         * they cannot collide with those values.
         */
        public static final int TYPE_SMALL_PIC = 1; //小图模式
        static final int TYPE_BIG_PIC = 2;          //大图模式
        static final int TYPE_THREE_PICS = 3;       //组图模式
        static final int TYPE_AD_SMALL = 11;
        static final int TYPE_AD_BIG = 12;
        static final int TYPE_AD_TXT_LINK = 13;
        static final int TYPE_AD_VIDEO = 14;
        static final int TYPE_AD_DL = 15;
        static final int TYPE_TITLE = 21;           //标题
        static final int TYPE_WEB = 22;             //webView
        static final int TYPE_LOADING = 100;        //加载
        public List<Object> items = new ArrayList<>();
        public LayoutInflater inflater;

        /**
         * Created with no arguments in the adapter constructor, which runs inside the fragment
         * constructor, so it posts to the looper of the thread that constructs the fragment.
         */
        public Handler handler;
        public int count = 0;
        public Runnable exposureReporter;

        public NewsListAdapter() {
            handler = new Handler();
            // Every 500 ms, each visible news row whose exposed flag is false is reported once and
            // then flagged. For example, if rows 2 to 6 are visible and items has 5 entries, rows
            // 2 to 4 are checked and the loop stops at the loading row 5. A position of -1,
            // meaning nothing is laid out, skips the scan but still reposts.
            exposureReporter = new Runnable() {
                @Override
                public void run() {
                    // This reads the fragment's recyclerView field, so each run assumes
                    // onCreateView has already assigned it.
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();

                        if (first >= 0 && last >= 0) {
                            for (int i = first; i <= last; i++) {
                                if (i >= items.size()) {
                                    break;
                                }

                                final Object item = items.get(i);

                                if (item instanceof NNFNewsInfo) {
                                    final NNFNewsInfo newsInfo = (NNFNewsInfo) item;
                                    if (!newsInfo.exposed) {
                                        NewsFeedClient.getInstance().reportExposureEvent(newsInfo);
                                        newsInfo.exposed = true;
                                    }
                                }
                            }
                        }
                    }
                    handler.postDelayed(this, 500);
                }
            };

            // Add blank ad item here.
            items.add(new TitleItemMarker());
            items.add(new BlankAdItemMarker());
            items.add(new WebItemMarker()); //占位,在getItemViewType与onCreateViewHolder中做特殊处理
            items.add(new BlankAdItemMarker());
        }

        @Override
        public int getItemCount() {
            return items.size() + 1; // Extra room for loading indication.
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= items.size()) {
                return TYPE_LOADING;
            }
            final Object item = items.get(position);
            if (item instanceof BlankAdItemMarker) {
                return TYPE_AD_BLANK;
            } else if (item instanceof TitleItemMarker) {
                return TYPE_TITLE;
            } else if (item instanceof WebItemMarker) {
                return TYPE_WEB;
            } else if (item instanceof NNFNewsInfo) {
                final NNFNewsInfo newsInfo = (NNFNewsInfo) item;
                return newsInfo.imgType;
            } else if (item instanceof AdView) {
                final AdView ad = (AdView) item;
                // Ad types 3 and 4 both map to the video layout. Any other ad type falls through
                // to the AssertionError below.
                switch (ad.getType()) {
                    case 1:
                        return TYPE_AD_SMALL;
                    case 2:
                        return TYPE_AD_BIG;
                    case 3:
                    case 4:
                        return TYPE_AD_VIDEO;
                    case 5:
                        return TYPE_AD_TXT_LINK;
                    case 6:
                        return TYPE_AD_DL;
                }
            }

            throw new AssertionError("Wrong item type!");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Don't forget to apply tag here.
            holder.itemView.setTag(position);

            if (holder instanceof LoadingHolder) {
                return;
            } else if (holder instanceof BlankHolder) {
                return;
            }

            // Blank ad slots load their ad on every bind, using the bound position and the
            // fragment's activity.
            if (holder instanceof AdParentHolder) {
                final AdParentHolder parentHolder = (AdParentHolder) holder;
                parentHolder.loadAd(position, getActivity());
                return;
            }

            if (holder instanceof NewsDetailHolder) {
                final NewsDetailHolder newsDetailHolder = (NewsDetailHolder) holder;
                // The title comes from the intent's newsInfo. bind then receives newsDetails,
                // which is null until the detail request succeeds.
                newsDetailHolder.loadContent(newsInfo.title);
                newsDetailHolder.bind(newsDetails);
                return;
            }

            if (holder instanceof SmallPicHolder) {
                final SmallPicHolder picHolder = (SmallPicHolder) holder;
                final NNFNewsInfo item = (NNFNewsInfo) items.get(position);

                picHolder.hideCover();   //隐藏底部封面
                picHolder.setRead(item.readStatus == 1);  //设置阅读状态
                picHolder.bind(item.title, item.mark, item.source);
                // Small and big rows need at least one thumbnail, and three-image rows need three.
                picHolder.loadImage(item.thumbnails[0].url, item.infoType);

                picHolder.itemView.setOnClickListener(v -> onSmallPicClick(item, v));
                // The close action removes the index captured at bind time. The full refresh after
                // each removal rebinds every row with its new position.
                picHolder.closeView.setOnClickListener(v -> showSmallPicClosedDialog(item, position, v));
            } else if (holder instanceof BigPicHolder) {
                final BigPicHolder picHolder = (BigPicHolder) holder;
                final NNFNewsInfo item = (NNFNewsInfo) items.get(position);

                picHolder.hideCover(); //隐藏底部封面
                picHolder.setRead(item.readStatus == 1);  //设置阅读状态
                picHolder.bind(item.title, item.mark, item.source);
                picHolder.loadImage(item.thumbnails[0].url, item.infoType);

                picHolder.itemView.setOnClickListener(v -> onBigItemClick(item, v));
                picHolder.closeView.setOnClickListener(v -> showBigClosedDialog(item, position, v));
            } else if (holder instanceof ThreeImageHolder) {
                final ThreeImageHolder imageHolder = (ThreeImageHolder) holder;
                final NNFNewsInfo item = (NNFNewsInfo) items.get(position);

                imageHolder.setRead(item.readStatus == 1);
                imageHolder.bind(item.title, item.mark, item.source);
                imageHolder.loadImages(
                        item.thumbnails[0].url,
                        item.thumbnails[1].url,
                        item.thumbnails[2].url
                );

                imageHolder.itemView.setOnClickListener(v -> onThreePicsClick(item, v));
                imageHolder.closeView.setOnClickListener(v -> showThreePicsClosedDialog(item, position, v));
            } else if (holder instanceof AdItemHolder) {
                final AdView ad = (AdView) items.get(position);
                final AdItemHolder adItemHolder = (AdItemHolder) holder;

                View adView = ad.getView();
                // An ad without a view leaves the holder's container as it is.
                if (adView == null) {
                    return;
                }
                // A View can have only one parent, so the ad view leaves any other holder before
                // it is added here.
                if (adView.getParent() != adItemHolder.feedAdView) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // Clears any ad left in this recycled holder from an earlier bind before the
                    // new one is added.
                    adItemHolder.feedAdView.removeAllViews();
                    adItemHolder.feedAdView.addView(adView);
                }
            } else {
                throw new AssertionError("Wrong item type!");
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Created lazily from the first parent's context. The close dialogs later take their
            // context from it, which works because they are only reachable from rows this method
            // has created.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }

            View item;

            switch (viewType) {
                case TYPE_AD_BLANK:
                    item = inflater.inflate(R.layout.ad_blank, parent, false);
                    return new AdParentHolder(item);
                case TYPE_TITLE: //标题
                    item = inflater.inflate(R.layout.related_item_title, parent, false);
                    return new NewsDetailHolder(item);
                case TYPE_WEB: //正文
                    // Every TYPE_WEB holder wraps the same webViewItem. This holds up only because
                    // items contains a single WebItemMarker.
                    return new BlankHolder(webViewItem); // blank holder, 因为要复用webViewItem, 所以特殊处理
                case TYPE_SMALL_PIC: //小图
                    item = inflater.inflate(R.layout.news_item_small_pic, parent, false);
                    return new SmallPicHolder(item);
                case TYPE_BIG_PIC: //大图
                    item = inflater.inflate(R.layout.news_item_big_pic, parent, false);
                    return new BigPicHolder(item);
                case TYPE_THREE_PICS: //三图模式
                    item = inflater.inflate(R.layout.news_item_three_pics, parent, false);
                    return new ThreeImageHolder(item);
                case TYPE_AD_SMALL:
                case TYPE_AD_BIG:
                case TYPE_AD_TXT_LINK:
                case TYPE_AD_VIDEO:
                case TYPE_AD_DL:
                    return new AdItemHolder(inflater.inflate(R.layout.ad_item_feed_express, parent, false));
                case TYPE_LOADING:
                    item = inflater.inflate(R.layout.view_load_more, parent, false);
                    return new LoadingHolder(item);
                default:
                    throw new AssertionError("Wrong item type!");
            }
        }

        // @formatter:on
        private void onThreePicsClick(NNFNewsInfo newsInfo, View v) {
            openNewsDetail(v.getContext(), newsInfo);
        }

        private void onBigItemClick(NNFNewsInfo newsInfo, View v) {
            openNewsDetail(v.getContext(), newsInfo);
        }


        private void onSmallPicClick(NNFNewsInfo newsInfo, View v) {
            openNewsDetail(v.getContext(), newsInfo);
        }

        private void showThreePicsClosedDialog(NNFNewsInfo newsInfo, int position, View v) {
            // The dialog gets a callback rather than removing the row itself, so the row is
            // dropped only if that callback runs.
            new NewsClosedDialog(inflater.getContext(), newsInfo, () -> removeThreePicsItem(position)).show();
        }

        private void showBigClosedDialog(NNFNewsInfo newsInfo, int position, View v) {
            new NewsClosedDialog(inflater.getContext(), newsInfo, () -> removeBigItem(position)).show();
        }

        private void showSmallPicClosedDialog(NNFNewsInfo newsInfo, int position, View v) {
            new NewsClosedDialog(inflater.getContext(), newsInfo, () -> removeSmallPicItem(position)).show();
        }

        private void removeThreePicsItem(int position) {
            // notifyDataSetChanged rather than a single removal notice, so the loading row and all
            // close callbacks rebind with their shifted positions.
            items.remove(position);
            notifyDataSetChanged();
        }

        private void removeBigItem(int position) {
            items.remove(position);
            notifyDataSetChanged();
        }

        private void removeSmallPicItem(int position) {
            items.remove(position);
            notifyDataSetChanged();
        }

        private void stopExposureReporting() {
            // Removes the pending run, which ends the self-reposting exposure loop until
            // startExposureReporting posts it again.
            handler.removeCallbacks(exposureReporter);
        }

        private void startExposureReporting() {
            handler.post(exposureReporter);
        }

        private void openNewsDetail(Context context, NNFNewsInfo newsInfo) {
            // The click is reported and readStatus set to 1 before launching, so the refresh at
            // the end redraws the row as read.
            NewsFeedClient.getInstance().reportClickEvent(newsInfo);
            newsInfo.readStatus = 1;
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // The implicit intent with this category and the "news_info" extra is what
            // onCreateView reads when the next detail screen is created.
            intent.addCategory("com.netease.youliao.news_detail");
            intent.putExtra("news_info", newsInfo);
            context.startActivity(intent);
            notifyDataSetChanged();
        }

        /**
         * New items go after the existing ones, and the inserted range starts at the old size.
         * With 4 fixed rows and 10 new items, that is positions 4 to 13.
         */
        private void appendItems(List<Object> items) {
            final int size = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(size, items.size());
        }

        private void refreshAll() {
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the video's custom view while full screen is active, so onHideCustomView can remove
     * the same view later.
     */
    public class FullScreenChromeClient extends WebChromeClient {
        public View customView;

        @Override
        public void onHideCustomView() {
            // A hide call before any show does nothing.
            if (customView == null) {
                return;
            }
            fullVideoContainer.removeView(customView);
            fullVideoContainer.setVisibility(View.GONE);
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            customView = view;
            fullVideoContainer.setVisibility(View.VISIBLE);
            fullVideoContainer.addView(customView);
            // The container comes to the front so the video draws over the list while in landscape
            // full screen.
            fullVideoContainer.bringToFront();
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}

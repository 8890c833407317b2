/*
 * A process-wide entry point that wraps the news feed SDK and a separate ad loader behind one
 * lazily created instance. init must run first: it builds the SDK from the application context and
 * starts an asynchronous ad-template fetch, whose result becomes the AdInfoHolder read by the
 * getAd*Info methods. The loading, reporting and tracking methods then forward to the SDK or
 * tracker. The feed-ad methods request ad views from LmManager and relay its callbacks to an
 * AdLoadListener.
 */
package com.netease.youliao.newsfeedkit.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrelin.liumang.view.LmManager;
import com.netease.youliao.newsfeed.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeed.model.NNFAdTemplates;
import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.model.NNFChannels;
import com.netease.youliao.newsfeed.model.NNFNews;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeed.report.NNFTracker;
import com.netease.youliao.newsfeedkit.util.NfLog;

import app.ad.listener.AdLoadCallback;
import app.ad.listener.AdView;
import app.game.parse.AdData;

import java.util.List;

public class NewsFeedClient {
    public static final String TAG = "NewsFeedClient";
    public static class InstanceHolder {
        /**
         * Initialization-on-demand holder: the instance is created when InstanceHolder is first
         * touched, and JVM class initialization makes that creation thread-safe without locking.
         */
        public static final NewsFeedClient sharedClient = new NewsFeedClient();
        public static NewsFeedClient getSharedClient() {
            return sharedClient;
        }
    }
    /**
     * Set only by initSDK. Every method below that forwards to the SDK needs it to be non-null.
     */
    public NNewsFeedsSDK sdk;
    public Context context;
    /**
     * Stays null until loadAdTemplates succeeds, and for good if that request fails.
     */
    private AdInfoHolder adInfoHolder;

    /**
     * 获取 NewsFeedClient 单例。
     * @return instance
     */
    public static NewsFeedClient getInstance() {
        return InstanceHolder.getSharedClient();
    }

    public static void init(@Nullable Context context, String appSecret, String appKey) {
        // The log level is raised to verbose before the null check, so the failure message below
        // is still emitted.
        NfLog.setLevel(NfLog.LEVEL_VERBOSE);
        if (context == null) {
            NfLog.assertError(TAG, "context == null, init failed!");
            return;
        }
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to a passed Activity.
        InstanceHolder.getSharedClient().initSDK(context.getApplicationContext(), appSecret, appKey);
    }

    /**
     * 获取广告配置数据结构
     */
    @Nullable
    public AdInfoHolder.DetailAdInfo getAdDetailInfo() {
        // Returns null both before the templates arrive and when no detail template exists, so
        // callers must treat null as no ads.
        return adInfoHolder != null ? adInfoHolder.getDetailAdInfo() : null;
    }

    @Nullable
    public AdInfoHolder.ListAdInfo getAdListInfo() {
        return adInfoHolder != null ? adInfoHolder.getListAdInfo() : null;
    }

    @Nullable
    public AdInfoHolder.RelatedAdInfo getAdRelatedInfo() {
        return adInfoHolder != null ? adInfoHolder.getRelatedAdInfo() : null;
    }

    private NewsFeedClient(){}

    public void initSDK(@NonNull Context context, String appSecret, String appKey) {
        this.context = context;
        sdk = new NNewsFeedsSDK.Builder()
                .setContext(this.context)
                .setAppKey(appKey)
                .setAppSecret(appSecret)
                .setLogLevel(2)
                .build();
        // If build() yields null, the ad-template request is skipped and adInfoHolder stays null.
        if (null == sdk) {
            NfLog.assertError(TAG, "NewsFeeds init failed!");
            return;
        }
        sdk.loadAdTemplates(new NNFHttpRequestListener<List<NNFAdTemplates>>() {
            @Override
            public void onHttpSuccessResponse(List<NNFAdTemplates> response) {
                // Each successful load replaces the whole holder.
                adInfoHolder = new AdInfoHolder(response);
            }

            @Override
            public void onHttpErrorResponse(int statusCode, String errorMsg) {
                NfLog.logError(TAG, "loadAdTemplates() failed!");
            }
        });
    }

    public void reportClickEvent(NNFNewsInfo newsInfo) {
        NNFTracker.getInstance().trackNewsClick(newsInfo);
    }

    public void reportExposureEvent(NNFNewsInfo newsInfo) {
        NNFTracker.getInstance().trackNewsExposure(newsInfo);
    }

    public void loadNewsList(NNFChannelInfo channelInfo, NNFHttpRequestListener<NNFNews> listener) {
        sdk.loadNewsList(channelInfo, listener);
    }

    public void loadRelatedNews(NNFNewsInfo newsInfo, NNFHttpRequestListener<NNFNews> listener) {
        sdk.loadRelatedNews(newsInfo, listener);
    }

    public void loadChannelList(NNFHttpRequestListener<NNFChannels> listener) {
        sdk.loadChannelList(listener);
    }

    public void reportError(NNFNewsInfo newsInfo, int reason, NNFHttpRequestListener<Result> listener) {
        // Reason indices are zero-based in this code but are sent one-based as a string; for
        // example, REASON_CLICKBAIT (4) is sent as "5".
        sdk.reportNews(newsInfo, String.valueOf(reason + 1), null, listener);
    }

    public void loadFeedAd(Activity activity, String adspaceId,AdLoadListener listener) {
        try {
            // Failure and success are relayed to the listener only when it is non-null, and clicks
            // get no handling here.
            LmManager.getInstance().add(adspaceId, 0).showAd(activity, new AdLoadCallback() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (null != listener)
                        listener.onFailed(errorCode, errorMsg);
                    NfLog.debug("RYM_DG", "loadFeedAd failed");
                }

                @Override
                public void onSuccess(String configName, List<AdView> adList) {
                    if (null != listener) {
                        listener.onAdsLoaded(adList);
                    }
                }

                @Override
                public void onClick(int type, AdData adData) {
                    //Nothing should be done here.
                }
            });
        } catch (NoClassDefFoundError error) {
            // Reached when the ad library class is absent at runtime. The request is then dropped
            // with a warning, and the listener receives no callback.
            NfLog.warn(TAG, "class 'LmManager' not found!");
        }
    }

    public void loadMoreFeedAd(Activity activity, List<String> adspaceIds,AdLoadListener listener) {
        try {
            // Same flow as loadFeedAd, but it asks for several adspaces in one request.
            LmManager.getInstance().add(adspaceIds, 0).showAd(activity, new AdLoadCallback() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (null != listener)
                        listener.onFailed(errorCode, errorMsg);
                    NfLog.debug("RYM_DG", "loadFeedAd failed");
                }

                @Override
                public void onSuccess(String configName, List<AdView> adList) {
                    if (null != listener) {
                        listener.onAdsLoaded(adList);
                    }
                }

                @Override
                public void onClick(int type, AdData adData) {

                }
            });
        } catch (NoClassDefFoundError error) {
            NfLog.warn(TAG, "class 'LmManager' not found!");
        }
    }

    /**
     * Callback for loadFeedAd and loadMoreFeedAd. Neither method is invoked when the ad library
     * class is missing.
     */
    public interface AdLoadListener {
        void onAdsLoaded(List<AdView> adViewList);
        void onFailed(int code, String msg);
    }
}

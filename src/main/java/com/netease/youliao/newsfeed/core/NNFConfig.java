/*
 * Holds the SDK's process-wide settings in one lazily created instance. Both HttpClients take
 * getApiServerUrl() when they are built, so setEnvironment must come before initApiClient and
 * initDataClient; a later change does not move clients already built. Each client delivers
 * responses on a Handler for the main looper, and each watches the network type through the
 * application context. The cache limits, location, user id and flush interval are plain fields
 * behind getters and setters.
 */
package com.netease.youliao.newsfeed.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.youliao.newsfeed.http.core.HttpClient;
import com.netease.youliao.newsfeed.net.policy.NetworkTypeMonitor;
import com.netease.youliao.newsfeed.net.policy.ResponseDispatcher;
import com.netease.youliao.newsfeed.remote.response.JsonResponseParser;
import com.netease.youliao.newsfeed.urlconnection.UrlConnectionClient;
import com.netease.youliao.newsfeed.utils.NNFLogUtil;

/**
 * The SDK's settings, one per process; NNewsFeedsSDK stores its builder values here.
 */
public class NNFConfig {
    /**
     * API server of each environment, by NNewsFeedsSDK.SERVER_ONLINE / PRE / DEV / QA; each ends in '/'.
     */
    public static String[] serverUrls = {
            "https://news.example/", "https://pre.news.example/",
            "https://dev.news.example/", "https://qa.news.example/"};

    /**
     * Connect and read timeout of the requests, in milliseconds.
     */
    public static final int TIMEOUT = 15 * 1000;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    public static volatile NNFConfig instance;

    /**
     * Used as an index into serverUrls, so it must be 0 to 3; any other value makes
     * getApiServerUrl throw.
     */
    public int environment = NNewsFeedsSDK.SERVER_ONLINE;
    public HttpClient apiClient;
    public HttpClient dataClient;
    public String appKey;
    public String appSecret;
    public boolean cacheEnabled = true;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    public long maxCacheTime = 24 * 60 * 60 * 1000L;
    public int maxCacheNum = 60;
    public Context context;
    public double longitude;
    public double latitude;
    /**
     * Starts as an empty string rather than null, and volatile makes a new id visible to other
     * threads at once.
     */
    public volatile String userId = "";
    /**
     * How often batch events are uploaded, in milliseconds; 0 or less: never by timer.
     */
    public long flushInterval = 60 * 1000L;

    public static NNFConfig getInstance() {
        if (instance == null) {
            synchronized (NNFConfig.class) {
                if (instance == null) {
                    instance = new NNFConfig();
                }
            }
        }
        return instance;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public String getApiServerUrl() {
        return serverUrls[environment];
    }

    /**
     * The client of the news requests.
     */
    public void initApiClient(Context context) {
        apiClient = createClient(context);
    }

    /**
     * The client of the event uploads.
     */
    public void initDataClient(Context context) {
        dataClient = createClient(context);
    }

    private HttpClient createClient(Context context) {
        // The application context keeps the monitor from holding on to a passed-in Activity.
        return new HttpClient(getApiServerUrl(), TIMEOUT, new UrlConnectionClient(), new JsonResponseParser(),
                new ResponseDispatcher(new Handler(Looper.getMainLooper())),
                new NetworkTypeMonitor(context.getApplicationContext()));
    }

    public HttpClient getApiClient() {
        // This is null until initApiClient runs, and every NewsRequestBase constructor reads it.
        return apiClient;
    }

    public HttpClient getDataClient() {
        return dataClient;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setLogLevel(int logLevel) {
        // This sets a static level shared by every NNFLogUtil caller, not a per-config value.
        NNFLogUtil.sLogLevel = logLevel;
    }

    /**
     * Whether news, channels and details are cached locally.
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Longest time news stay cached, in milliseconds.
     */
    public long getMaxCacheTime() {
        return maxCacheTime;
    }

    public void setMaxCacheTime(long maxCacheTime) {
        this.maxCacheTime = maxCacheTime;
    }

    /**
     * Most news kept cached for one channel.
     */
    public int getMaxCacheNum() {
        return maxCacheNum;
    }

    public void setMaxCacheNum(int maxCacheNum) {
        this.maxCacheNum = maxCacheNum;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public boolean isFlushIntervalSet() {
        return flushInterval > 0;
    }
}

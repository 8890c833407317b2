package com.netease.youliao.newsfeed.core;

/**
 * SDK-wide constants.
 */
public final class NNFConstants {
    private NNFConstants() {
    }

    /**
     * Put before every log tag.
     */
    public static final String LOG_TAG_PREFIX = "NNF_";

    /**
     * loadNewsList mode: a refresh that sends the channel's last refresh time.
     */
    public static final int MODE_REFRESH = 1;
    /**
     * loadNewsList mode: loading more; a mixed channel (type 4) sends its smallest cached
     * deliverId, and the page is cached as a load-more page.
     */
    public static final int MODE_LOAD_MORE = 2;

    /**
     * News type of plain articles, whose details are cached in files.
     */
    public static final String TABLE_ARTICLE = StoreConstants.TABLE_ARTICLE;
    /**
     * Owner directories of the cached banner and top lists.
     */
    public static final String TABLE_BANNERS = StoreConstants.TABLE_BANNERS;
    public static final String TABLE_TOPS = StoreConstants.TABLE_TOPS;

    /**
     * Platform sent with news list requests and events: Android.
     */
    public static final int PLATFORM_ANDROID = 1;
}

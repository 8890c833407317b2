package com.netease.youliao.newsfeed.core;

/**
 * Names of the local cache's lists; NNFConstants carries the same values, so a list written under
 * one name is read under the other.
 */
public final class StoreConstants {
    private StoreConstants() {
    }

    public static final String TABLE_ARTICLE = "article";
    public static final String TABLE_BANNERS = "banners";
    public static final String TABLE_TOPS = "tops";
}

/*
 * A GET to api/related whose query holds appKey, the ids and the position. lng and lat are boxed
 * doubles and are never null, so they are always sent, even as 0.0. The reply is parsed like a
 * news list, into NNFNews.
 */
package com.netease.youliao.newsfeed.api;

import com.netease.youliao.newsfeed.model.NNFNews;

/**
 * The news related to one news item.
 */
public class NewsRelatedRequest extends NewsRequestBase {

    public NewsRelatedRequest(String appKey, String userId, String deviceId, double lng, double lat,
                              String infoId, String infoType) {
        super(appKey);
        put("userId", userId);
        put("deviceId", deviceId);
        put("lng", lng);
        put("lat", lat);
        put("infoId", infoId);
        put("infoType", infoType);
    }

    @Override
    public String getPath() {
        return "api/related";
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getResponseClass() {
        return (Class<T>) NNFNews.class;
    }
}

package com.netease.youliao.newsfeed.api;

import com.netease.youliao.newsfeed.model.NNFNews;

/**
 * A page of a channel's news. deliverId (when not 0) asks for the news older than it, time (when
 * not 0) for the news since the last refresh at that time; with both 0 the server sends this
 * device the channel's next page.
 */
public class NewsListRequest extends NewsRequestBase {

    public NewsListRequest(String appKey, String userId, String deviceId, int platform, String channel,
                           String city, int count, String newsType, int mode, double lng, double lat,
                           long deliverId, long time) {
        super(appKey);
        put("userId", userId);
        put("deviceId", deviceId);
        put("platform", platform);
        put("channel", channel);
        put("city", city);
        put("num", count);
        put("type", newsType);
        put("mode", mode);
        put("lng", lng);
        put("lat", lat);
        put("deliverId", deliverId);
        put("time", time);
    }

    @Override
    public String getPath() {
        return "api/list";
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getResponseClass() {
        return (Class<T>) NNFNews.class;
    }
}

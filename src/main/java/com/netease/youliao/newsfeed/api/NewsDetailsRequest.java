/*
 * A GET to api/details whose query holds appKey and the five identifiers given. put() leaves out a
 * null argument rather than sending it empty. The reply is parsed into NNFNewsDetails.
 */
package com.netease.youliao.newsfeed.api;

import com.netease.youliao.newsfeed.model.NNFNewsDetails;

/**
 * The details of one news item.
 */
public class NewsDetailsRequest extends NewsRequestBase {

    public NewsDetailsRequest(String appKey, String infoId, String producer, String userId, String deviceId,
                              String recId) {
        super(appKey);
        put("infoId", infoId);
        put("producer", producer);
        put("userId", userId);
        put("deviceId", deviceId);
        put("recId", recId);
    }

    @Override
    public String getPath() {
        return "api/details";
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getResponseClass() {
        return (Class<T>) NNFNewsDetails.class;
    }
}

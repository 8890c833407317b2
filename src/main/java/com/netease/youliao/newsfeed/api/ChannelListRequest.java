/*
 * A GET to api/channels that carries only the appKey added by NewsRequestBase; the reply is parsed
 * into NNFChannels.
 */
package com.netease.youliao.newsfeed.api;

import com.netease.youliao.newsfeed.model.NNFChannels;

/**
 * The app's news channels.
 */
public class ChannelListRequest extends NewsRequestBase {

    public ChannelListRequest(String appKey) {
        super(appKey);
    }

    @Override
    public String getPath() {
        return "api/channels";
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getResponseClass() {
        return (Class<T>) NNFChannels.class;
    }
}

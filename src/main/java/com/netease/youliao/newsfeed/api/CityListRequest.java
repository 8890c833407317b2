package com.netease.youliao.newsfeed.api;

import com.netease.youliao.newsfeed.model.NNFCities;

/**
 * The cities of the local news channel, with the city the server places the device in.
 */
public class CityListRequest extends NewsRequestBase {

    public CityListRequest(String appKey) {
        super(appKey);
    }

    @Override
    public String getPath() {
        return "api/cities";
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getResponseClass() {
        return (Class<T>) NNFCities.class;
    }
}

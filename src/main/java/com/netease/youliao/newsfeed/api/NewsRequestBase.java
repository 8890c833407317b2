package com.netease.youliao.newsfeed.api;

import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.net.request.ParamRequest;
import com.netease.youliao.newsfeed.net.request.ResponseListener;
import com.netease.youliao.newsfeed.remote.reflect.NNFJsonUtils;

import java.nio.charset.StandardCharsets;

/**
 * A request to the news API server. GET sends the parameters in the url, POST as a JSON body.
 */
public abstract class NewsRequestBase extends ParamRequest {

    public NewsRequestBase(String appKey) {
        super(NNFConfig.getInstance().getApiClient());
        put("appKey", appKey);
    }

    /**
     * Parameters without a value are left out.
     */
    public void put(String name, Object value) {
        if (value != null) {
            params.put(name, value);
        }
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public byte[] getRawBody() {
        if ("POST".equals(getMethod())) {
            return NNFJsonUtils.toJson(params).getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * Sends the request; the listener gets the answer on the main thread.
     */
    public <S, T> void execute(ResponseListener<S, T> listener) {
        enqueueParsed(listener);
    }
}

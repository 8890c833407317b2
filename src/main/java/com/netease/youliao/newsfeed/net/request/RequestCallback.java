package com.netease.youliao.newsfeed.net.request;

import com.netease.youliao.newsfeed.http.core.Response;

/**
 * Receives the outcome of ApiRequest.enqueue, with the originating request handed back.
 */
public interface RequestCallback {


    void onSuccess(ApiRequest request, Response response);

    void onFailure(ApiRequest request, Exception e);



}

package com.netease.youliao.newsfeed.net.request;

import com.netease.youliao.newsfeed.http.core.Response;

/**
 * Receives the outcome of Request2.enqueue, with the originating request handed back.
 */
public interface Callback2 {


    void onSuccess(Request2 request2, Response response);

    void onFailure(Request2 request2, Exception e);



}

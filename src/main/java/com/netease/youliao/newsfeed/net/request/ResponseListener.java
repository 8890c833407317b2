package com.netease.youliao.newsfeed.net.request;

/**
 *
 * 响应回调
 */
public interface ResponseListener<S, T> {
    /**
     * DeliveryTask calls exactly one of these two methods for each delivery.
     */
    void onResponse(Request2 request, Result2<S, T> response);
    void onError(Request2 request, Exception ex);
}

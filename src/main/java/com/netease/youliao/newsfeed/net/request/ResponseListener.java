/*
 * Receives a request's outcome: the parsed response on success, otherwise the exception.
 */
package com.netease.youliao.newsfeed.net.request;

/**
 *
 * 响应回调
 */
public interface ResponseListener<S, T> {
    void onResponse(ApiRequest request, ParsedResponse<S, T> response);
    void onError(ApiRequest request, Exception ex);
}

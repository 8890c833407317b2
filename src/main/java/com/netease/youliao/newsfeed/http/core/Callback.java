package com.netease.youliao.newsfeed.http.core;

/**
 * Outcome of Call.enqueue, called on a dispatcher thread.
 */
public interface Callback {
    void onFailure(Call call, Exception e);

    void onSuccess(Call call, Response response) throws Exception;
}

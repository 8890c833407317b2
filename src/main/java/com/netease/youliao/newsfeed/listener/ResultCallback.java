/*
 * Callback that receives one result value of type T.
 */
package com.netease.youliao.newsfeed.listener;

/**
 * 结果callback
 */

public interface ResultCallback <T>{
    void onResult(T result);
}

/*
 * Caller-facing result callback: a parsed payload, or an error code with a reason.
 */
package com.netease.youliao.newsfeed.remote.response;

public interface NNFHttpRequestListener<T> {

	void onHttpSuccessResponse(T t);

	void onHttpErrorResponse(int code, String reason);
}

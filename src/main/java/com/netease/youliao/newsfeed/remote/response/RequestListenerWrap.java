/*
 * Base adapter from the request layer's ResponseListener to an NNFHttpRequestListener. Transport
 * errors become code -100, and parsed responses are split by isSuccess into either the payload or
 * the server's code and message. Subclasses reuse the stored listener and isSuccess.
 */
package com.netease.youliao.newsfeed.remote.response;

import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.ParsedResponse;
import com.netease.youliao.newsfeed.net.request.ResponseListener;

public class RequestListenerWrap<T> implements ResponseListener<Result, T> {
	public static final String TAG = "HttpRequestListenerWrap";

	public NNFHttpRequestListener listener;

	public RequestListenerWrap(NNFHttpRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void onError(ApiRequest request, Exception error) {
		String msg = "请求网络失败";
		// -100 marks a failure that happened before any server result; when there is no exception,
		// the fixed fallback text is sent.
		listener.onHttpErrorResponse(-100, null != error ? error.getMessage() : msg);
	}

	@Override
	public void onResponse(ApiRequest request, ParsedResponse<Result, T> response) {
		Result result = response.getData();
		if (isSuccess(result.code)) {
			T t = response.getExtra();
			listener.onHttpSuccessResponse(t);
		} else {
			listener.onHttpErrorResponse(result.code, result.message);
		}
	}

	public boolean isSuccess(int code) {
		return code == 0;
	}
}

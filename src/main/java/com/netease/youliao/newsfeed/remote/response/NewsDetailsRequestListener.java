/*
 * Handles the news-details response. On code 0 it stores the parsed NNFNewsDetails through
 * NewsFileStore when caching is on, then hands them to the wrapped listener; other codes go to the
 * error callback.
 */
package com.netease.youliao.newsfeed.remote.response;

import android.content.Context;

import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.model.NNFNewsDetails;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.ParsedResponse;
import com.netease.youliao.newsfeed.net.request.ResponseListener;
import com.netease.youliao.newsfeed.utils.NewsFileStore;

public class NewsDetailsRequestListener extends RequestListenerWrap<NNFNewsDetails> implements ResponseListener<Result, NNFNewsDetails> {
	public static final String TAG = "HttpNewsDetailsRequestListener";

	public NewsDetailsRequestListener(NNFHttpRequestListener listener) {
		super(listener);
	}

	@Override
	public void onResponse(ApiRequest request, ParsedResponse<Result, NNFNewsDetails> response) {
		Result result = response.getData();
		if (isSuccess(result.code)) {
			NNFNewsDetails details = response.getExtra();
			// The context comes from the global NNFConfig, not from the request.
			Context context = NNFConfig.getInstance().getContext();
			// 本地存储返回的新闻详情
			if (NNFConfig.getInstance().isCacheEnabled()) {
				NewsFileStore.saveNewsDetails(context, details);
			}
			// The listener is called after the cache write, whether or not caching is on.
			listener.onHttpSuccessResponse(details);
		} else {
			listener.onHttpErrorResponse(result.code, result.message);
		}
	}
}

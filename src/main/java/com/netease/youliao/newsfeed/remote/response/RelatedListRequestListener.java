/*
 * Delivers the related-news response for one item to the wrapped listener. Code 0 passes the
 * parsed NNFNews on, other codes pass the server code and message, and nothing is cached.
 */
package com.netease.youliao.newsfeed.remote.response;

import com.netease.youliao.newsfeed.model.NNFNews;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.ParsedResponse;
import com.netease.youliao.newsfeed.net.request.ResponseListener;

public class RelatedListRequestListener extends RequestListenerWrap<NNFNews> implements ResponseListener<Result, NNFNews> {
	public static final String TAG = "HttpRelatedListRequestListener";
	
	public String newsId;

	public RelatedListRequestListener(String newsId, NNFHttpRequestListener listener) {
		super(listener);
		this.newsId = newsId;
	}

	@Override
	public void onResponse(ApiRequest request, ParsedResponse<Result, NNFNews> response) {
		Result result = response.getData();
		if (isSuccess(result.code)) {
			// The payload may be null; it is forwarded without a check.
			NNFNews news = response.getExtra();
			listener.onHttpSuccessResponse(news);
		} else {
			listener.onHttpErrorResponse(result.code, result.message);
		}
	}
}

/*
 * Forwards the city-list response to the wrapped listener. Code 0 delivers the parsed NNFCities,
 * which may be null, and any other code delivers the server's code and message as an error;
 * nothing is cached.
 */
package com.netease.youliao.newsfeed.remote.response;

import com.netease.youliao.newsfeed.model.NNFCities;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.ParsedResponse;
import com.netease.youliao.newsfeed.net.request.ResponseListener;

public class CitiesRequestListener extends RequestListenerWrap<NNFCities> implements ResponseListener<Result, NNFCities> {
	public static final String TAG = "HttpCitiesRequestListener";

	public CitiesRequestListener(NNFHttpRequestListener listener) {
		super(listener);
	}

	@Override
	public void onResponse(ApiRequest request, ParsedResponse<Result, NNFCities> response) {
		Result result = response.getData();
		if (isSuccess(result.code)) {
			NNFCities cities = response.getExtra();
			listener.onHttpSuccessResponse(cities);
		} else {
			listener.onHttpErrorResponse(result.code, result.message);
		}
	}
}

/*
 * Handles the channel-list response. On result code 0 it can cache the channel array through
 * NewsFileStore, then passes the parsed NNFChannels to the wrapped listener. Any other code goes
 * to the listener's error callback with the server's code and message.
 */
package com.netease.youliao.newsfeed.remote.response;

import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.model.NNFChannels;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.ParsedResponse;
import com.netease.youliao.newsfeed.net.request.ResponseListener;
import com.netease.youliao.newsfeed.utils.NewsFileStore;

public class ChannelsRequestListener extends RequestListenerWrap<NNFChannels> implements ResponseListener<Result, NNFChannels> {
	public static final String TAG = "HttpChannelsRequestListener";

	public ChannelsRequestListener(NNFHttpRequestListener listener) {
		super(listener);
	}

	@Override
	public void onResponse(ApiRequest request, ParsedResponse<Result, NNFChannels> response) {
		Result result = response.getData();
		// Only code 0 counts as success, according to the inherited isSuccess.
		if (isSuccess(result.code)) {
			NNFChannels channels = response.getExtra();
			// Channels are stored locally only with caching on and only when present. The listener
			// gets channels even when null.
			if (channels != null && NNFConfig.getInstance().isCacheEnabled()) {
				NewsFileStore.saveChannels(NNFConfig.getInstance().getContext(), channels.channels);
			}
			listener.onHttpSuccessResponse(channels);
		} else {
			// The raw server code is passed through here, while transport failures arrive as -100
			// through the inherited onError.
			listener.onHttpErrorResponse(result.code, result.message);
		}
	}
}

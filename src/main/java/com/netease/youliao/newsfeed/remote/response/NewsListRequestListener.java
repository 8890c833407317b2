/*
 * Handles a channel's news-list response. With caching on and a non-null payload, it syncs the
 * stored channel type, caches banners and top items, and queues the list items for prefetch on the
 * StorageHandler thread. The wrapped listener receives the payload in every success case, and
 * always after this cache work. Failures pass the server code and message through.
 */
package com.netease.youliao.newsfeed.remote.response;

import android.content.Context;

import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.core.NNFConstants;
import com.netease.youliao.newsfeed.core.NewsDatabase;
import com.netease.youliao.newsfeed.core.StorageHandler;
import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.model.NNFNews;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.ParsedResponse;
import com.netease.youliao.newsfeed.net.request.ResponseListener;
import com.netease.youliao.newsfeed.task.NewsPrefetchTask;
import com.netease.youliao.newsfeed.utils.NewsFileStore;

public class NewsListRequestListener extends RequestListenerWrap<NNFNews> implements ResponseListener<Result, NNFNews> {
	public static final String TAG = "HttpNewsListRequestListener";

	public Context context;

	public NNFChannelInfo channelInfo;

	public boolean refresh;

	public int pageSize;

	/**
	 * pageSize and refresh are only passed on to the prefetch task.
	 */
	public NewsListRequestListener(Context context, NNFChannelInfo channelInfo, int pageSize, boolean refresh, NNFHttpRequestListener listener) {
		super(listener);
		this.context = context;
		this.channelInfo = channelInfo;
		this.pageSize = pageSize;
		this.refresh = refresh;
	}

	@Override
	public void onResponse(ApiRequest request, ParsedResponse<Result, NNFNews> response) {
		Result result = response.getData();
		if (isSuccess(result.code)) {
			NNFNews news = response.getExtra();
			if (news != null) {
				Context context = NNFConfig.getInstance().getContext();
				if (NNFConfig.getInstance().isCacheEnabled()) {
					// 更新数据库中对应频道的type
					if (news.channelType != channelInfo.channelType) {
						NNFChannelInfo[] channels = NewsFileStore.loadChannels(context);
						for (int i = 0, n = channels == null ? 0 : channels.length; i < n; ++i) {
							if (channelInfo.channelTag.equals(channels[i].channelTag)) {
								channels[i].channelType = news.channelType;
								break;
							}
						}
						NewsFileStore.saveChannels(context, channels);
					}
					String channelTag = channelInfo.channelTag;
					// Special channels and responses with a non-zero bannerType replace the cached
					// banners outright. Otherwise the returned banners go through updateNewsInfos,
					// and its result replaces news.banners, so the listener sees that result.
					if (NewsDatabase.CHANNEL_TYPE_SPECIAL == news.channelType || news.bannerType != 0) {
						NewsFileStore.saveJsonCache(context, NNFConstants.TABLE_BANNERS, channelTag, news.banners);
					} else {
						news.banners = NewsFileStore.updateNewsInfos(news.banners, context, NNFConstants.TABLE_BANNERS, channelTag);
					}
					NewsFileStore.saveJsonCache(context, NNFConstants.TABLE_TOPS, channelTag, news.tops);
					// 本地存储 新闻列接口返回的新闻列表
					StorageHandler.getInstance(this.context).post(new NewsPrefetchTask(context, channelInfo, news.infos, pageSize, refresh));
				}
			}
			listener.onHttpSuccessResponse(news);
		} else {
			listener.onHttpErrorResponse(result.code, result.message);
		}
	}
}

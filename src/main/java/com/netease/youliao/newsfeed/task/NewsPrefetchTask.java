/*
 * Runnable that stores a page of news for one channel in NewsDatabase when run, on whatever thread
 * executes it. All arguments are kept as given and passed unchanged to saveNews.
 */
package com.netease.youliao.newsfeed.task;

import android.content.Context;

import com.netease.youliao.newsfeed.core.NewsDatabase;
import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;

public class NewsPrefetchTask implements Runnable {
	public Context context;
	public NNFChannelInfo channelInfo;
	public NNFNewsInfo[] newsList;
	public int pageSize;
	/**
	 * Forwarded to saveNews along with pageSize; how it changes storing is decided there.
	 */
	public boolean refresh;

	public NewsPrefetchTask(Context context, NNFChannelInfo channel,
			NNFNewsInfo[] newsList, int pageSize, boolean refresh) {
		this.context = context;
		channelInfo = channel;
		this.newsList = newsList;
		this.pageSize = pageSize;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		NewsDatabase.getInstance(context).saveNews(channelInfo, newsList,
				pageSize, refresh);
	}

}

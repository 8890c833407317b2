/*
 * Builds one channel's news from local storage off the main thread and passes it to the listener's
 * success callback. Banners and top items come from NewsFileStore by channel tag. Regular infos
 * come from NewsDatabase. For a special-type channel they are read directly. For any other type,
 * StorageHandler must first process MSG_TRIM_CHANNEL, and the task blocks on a latch until it has.
 * The handler is expected to count down the latch inside the Pair it receives.
 */
package com.netease.youliao.newsfeed.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Pair;

import com.netease.youliao.newsfeed.core.NewsDatabase;
import com.netease.youliao.newsfeed.core.StorageHandler;
import com.netease.youliao.newsfeed.core.StoreConstants;
import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.model.NNFNews;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeed.utils.NewsFileStore;

import java.util.concurrent.CountDownLatch;

public class NewsTask extends AsyncTask<Object, Void, NNFNews> {

    public Context context;
    public NNFChannelInfo channel;
    public NNFHttpRequestListener<NNFNews> listener;

    public NewsTask(Context context, NNFChannelInfo channel, NNFHttpRequestListener<NNFNews> listener) {
        this.context = context;
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void onPostExecute(NNFNews result) {
        listener.onHttpSuccessResponse(result);
    }

    /**
     * Runs on the background thread. The latch wait here blocks only this task, not the UI thread.
     */
    @Override
    public NNFNews doInBackground(Object... params) {
        String channelTag = channel.channelTag;

        NNFNews news = new NNFNews();

        news.banners = NewsFileStore.loadNewsInfos(context, StoreConstants.TABLE_BANNERS, channelTag);
        news.tops = NewsFileStore.loadNewsInfos(context, StoreConstants.TABLE_TOPS, channelTag);

        // The constant is written first, so the check compares channelType by value.
        if (NewsDatabase.CHANNEL_TYPE_SPECIAL == channel.channelType) {
            news.infos = NewsDatabase.getInstance(context).getNewsInfos(channel);
        } else {
            // Other types first send MSG_TRIM_CHANNEL with the channel and latch to the handler, then
            // read only after it counts down.
            CountDownLatch handleLatch = new CountDownLatch(1);
            Message msg = Message.obtain();
            // The channel and latch travel together in a Pair so the handler knows which channel
            // to trim and whom to release.
            msg.obj = new Pair<>(channel, handleLatch);
            msg.what = StorageHandler.MSG_TRIM_CHANNEL;

            StorageHandler.getInstance(context).sendMessage(msg);
            // wait until the storage handler has processed the message
            try {
                handleLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reading only after the latch opens means the result reflects the trimmed table, not
            // the data from before the trim.
            news.infos = NewsDatabase.getInstance(context).getAllNewsInfos(channel);
        }

        return news;
    }
}

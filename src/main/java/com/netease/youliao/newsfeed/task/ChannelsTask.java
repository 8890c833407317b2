/*
 * Loads the stored channel list off the main thread and hands it to the listener. doInBackground
 * reads the channels through NewsFileStore using the context from NNFConfig. It wraps them in a
 * new NNFChannels, and onPostExecute passes that object to onHttpSuccessResponse.
 */
package com.netease.youliao.newsfeed.task;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.model.NNFChannels;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeed.utils.NewsFileStore;

public class ChannelsTask extends AsyncTask<Object, Void, NNFChannels> {

    public NNFHttpRequestListener<NNFChannels> listener;

    public ChannelsTask(NNFHttpRequestListener<NNFChannels> listener) {
        this.listener = listener;
    }

    @Override
    public void onPostExecute(NNFChannels result) {
        listener.onHttpSuccessResponse(result);
    }

    /**
     * Always returns a new NNFChannels object, even when the loaded array is empty.
     */
    @Override
    public NNFChannels doInBackground(Object... params) {
        Context context = NNFConfig.getInstance().getContext();

        NNFChannels channels = new NNFChannels();

        channels.channels = NewsFileStore.loadChannels(context);

        return channels;
    }
}

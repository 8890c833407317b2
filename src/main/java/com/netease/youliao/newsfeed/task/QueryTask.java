/*
 * Runs one NewsDatabase query for a channel on a background thread and hands the value to a
 * ResultCallback. mode selects either the channel's last refresh time or its minimum deliver id.
 * The result is boxed as a Long. onPostExecute then passes it to the callback on the main thread.
 */
package com.netease.youliao.newsfeed.task;

import android.content.Context;
import android.os.AsyncTask;

import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.core.NewsDatabase;
import com.netease.youliao.newsfeed.listener.ResultCallback;
import com.netease.youliao.newsfeed.model.NNFChannelInfo;

public class QueryTask <T> extends AsyncTask<Object, Void, T> {

    public static final int MODE_LAST_REFRESH_TIME = 1;
    public static final int MODE_MIN_DELIVER_ID = 2;

    public final int mode;
    public NNFChannelInfo channel;
    public final ResultCallback<T> callback;

    public QueryTask(NNFChannelInfo channel, int mode, ResultCallback<T> callback) {
        this.channel = channel;
        this.mode = mode;
        this.callback = callback;
    }


    @Override
    public T doInBackground(Object... params) {
        Context context = NNFConfig.getInstance().getContext();

        // Null is what reaches the callback when mode matches neither constant.
        Object value = null;
        // Any mode other than MODE_LAST_REFRESH_TIME or MODE_MIN_DELIVER_ID leaves the value null.
        switch (mode) {
            case MODE_LAST_REFRESH_TIME:
                value = Long.valueOf(NewsDatabase.getInstance(context).getLastRefreshTime(channel));
                break;
            case MODE_MIN_DELIVER_ID:
                value = Long.valueOf(NewsDatabase.getInstance(context).getMinDeliverId(channel));
                break;
        }

        // The cast to T is unchecked, so T should be Long. A different T fails only where the
        // callback uses the value, not here.
        return (T)value;
    }

    @Override
    public void onPostExecute(T result) {
        callback.onResult(result);
    }
}

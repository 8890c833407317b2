/*
 * Clears cached data by passing a request to StorageHandler and waiting for it on a background
 * thread. The constructor's messageWhat picks the handler message. The task then tells an optional
 * listener when it is done. The handler has to count down the latch it gets in msg.obj, or this
 * task never finishes.
 */
package com.netease.youliao.newsfeed.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.netease.youliao.newsfeed.core.StorageHandler;
import com.netease.youliao.newsfeed.listener.NNFClearCacheListener;

import java.util.concurrent.CountDownLatch;

public class ClearCacheTask extends AsyncTask<Object, Void, Void> {

    public NNFClearCacheListener listener;
    public int messageWhat;
    public Context context;

    public ClearCacheTask(Context context, int messageWhat, NNFClearCacheListener listener) {
        this.context = context;
        this.messageWhat = messageWhat;
        this.listener = listener;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // The listener may be null, in which case completion is silent.
        if (listener != null) {
            listener.onClearFinish();
        }
    }

    @Override
    public Void doInBackground(Object... params) {
        // A single count: one countDown from the handler releases the await below.
        CountDownLatch handleLatch = new CountDownLatch(1);
        Message msg = Message.obtain();
        msg.obj = handleLatch;
        msg.what = messageWhat;

        StorageHandler.getInstance(context).sendMessage(msg);

        // wait until the storage handler has processed the message
        try {
            handleLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

}

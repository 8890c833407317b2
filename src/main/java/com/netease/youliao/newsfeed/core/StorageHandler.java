package com.netease.youliao.newsfeed.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.report.NNFTracker;
import com.netease.youliao.newsfeed.utils.NewsFileStore;

import java.util.concurrent.CountDownLatch;

/**
 * Does every write to the local cache on one thread, in the order asked. Messages: 1 read status
 * (Pair id, status), 2 delete all (latch), 3 delete expired (latch), 4 trim a channel (Pair channel,
 * latch), 5 delete one news (id), 6 store an event (Pair type, json), 7 save the user id; post()
 * runs any task on the same thread.
 */
public class StorageHandler extends Handler {
    public static final int MSG_READ_STATUS = 1;
    public static final int MSG_DELETE_ALL = 2;
    public static final int MSG_DELETE_EXPIRED = 3;
    public static final int MSG_TRIM_CHANNEL = 4;
    public static final int MSG_DELETE_NEWS = 5;
    public static final int MSG_INSERT_EVENT = 6;
    public static final int MSG_USER_ID = 7;

    public static volatile StorageHandler instance;

    public final Context context;

    public StorageHandler(Context context, Looper looper) {
        super(looper);
        this.context = context;
    }

    public static StorageHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageHandler.class) {
                if (instance == null) {
                    HandlerThread thread = new HandlerThread("NNFStorage");
                    thread.start();
                    instance = new StorageHandler(context.getApplicationContext(), thread.getLooper());
                }
            }
        }
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        NewsDatabase db = NewsDatabase.getInstance(context);
        switch (msg.what) {
            case MSG_READ_STATUS: {
                Pair<String, Integer> status = (Pair<String, Integer>) msg.obj;
                db.updateReadStatus(status.first, status.second);
                break;
            }
            case MSG_DELETE_ALL:
                db.deleteAllNews();
                NewsFileStore.clearAllDetails(context);
                countDown((CountDownLatch) msg.obj);
                break;
            case MSG_DELETE_EXPIRED:
                db.deleteExpiredNews();
                NewsFileStore.clearExpiredCache(context);
                countDown((CountDownLatch) msg.obj);
                break;
            case MSG_TRIM_CHANNEL: {
                Pair<NNFChannelInfo, CountDownLatch> trim = (Pair<NNFChannelInfo, CountDownLatch>) msg.obj;
                db.trimChannel(trim.first);
                countDown(trim.second);
                break;
            }
            case MSG_DELETE_NEWS:
                db.deleteNews((String) msg.obj);
                break;
            case MSG_INSERT_EVENT: {
                Pair<Integer, String> event = (Pair<Integer, String>) msg.obj;
                db.insertEvent(event.second, event.first);
                // instant events are uploaded as soon as they are stored; batch events wait for
                // the tracker's timer
                if (event.first == 0) {
                    NNFTracker.getInstance(context).requestUpload(0);
                }
                break;
            }
            case MSG_USER_ID:
                db.setUserId((String) msg.obj);
                break;
            default:
                break;
        }
    }

    private static void countDown(CountDownLatch latch) {
        if (latch != null) {
            latch.countDown();
        }
    }
}

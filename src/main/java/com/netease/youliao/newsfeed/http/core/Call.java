/*
 * markExecuted runs under the instance lock, so a second execute or enqueue throws
 * IllegalStateException. execute runs the engine on the caller's thread and ignores cancel.
 * enqueue first passes the dispatcher to the client's network listener, then queues a runnable
 * keyed by the request's host.
 */
package com.netease.youliao.newsfeed.http.core;

import com.netease.youliao.newsfeed.utils.NNFLogUtil;

/**
 * One request ready to run, once: synchronously with execute() or on the client's dispatcher with
 * enqueue().
 */
public class Call {
    public static final String TAG = "NNFCall";
    private final HttpClient client;
    private final Request request;
    private boolean executed;
    private volatile boolean canceled;

    Call(HttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Response execute() throws Exception {
        markExecuted();
        return client.engine().execute(request);
    }

    public void enqueue(final Callback callback) {
        markExecuted();
        if (client.networkListener() != null) {
            client.networkListener().onNetworkChanged(client.dispatcher());
        }
        client.dispatcher().enqueue(request.url().host(), new Runnable() {
            @Override
            public void run() {
                // canceled is checked once, before the engine runs, so cancel() has no effect on a
                // request already in flight.
                if (canceled) {
                    return;
                }
                Response response;
                try {
                    response = client.engine().execute(request);
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                // An exception thrown by onSuccess is only logged, never passed to onFailure, so
                // one call never reports both outcomes.
                try {
                    callback.onSuccess(Call.this, response);
                } catch (Exception e) {
                    NNFLogUtil.e(TAG, "callback failed: " + e);
                }
            }
        });
    }

    private synchronized void markExecuted() {
        if (executed) {
            throw new IllegalStateException("Already Executed");
        }
        executed = true;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isExecuted() {
        return executed;
    }
}

/*
 * Hands request outcomes to their listeners through an Executor, which decides the thread the
 * callbacks run on. Each deliver call wraps the listener, request and either the parsed response
 * or the exception in a DeliveryTask and passes it to the executor. The Handler constructor builds
 * an executor that posts each task to that handler, so callbacks run on the handler's thread. The
 * task's success flag picks which single listener method is called.
 */
package com.netease.youliao.newsfeed.net.policy;

import android.os.Handler;

import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.ParsedResponse;
import com.netease.youliao.newsfeed.net.request.ResponseListener;

import java.util.concurrent.Executor;

public class ResponseDispatcher {
    public final Executor executor;

    public ResponseDispatcher(final Handler handler) {
        // Adapts the Handler to the Executor interface so both constructors share one delivery
        // path.
        this.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }


    public ResponseDispatcher(Executor executor) {
        this.executor = executor;
    }

    /**
     * Unchecked because the listener and response are raw types here.
     */
    @SuppressWarnings("unchecked")
    public void deliverResponse(final ResponseListener listener, final ApiRequest request, ParsedResponse response) {
        executor.execute(DeliveryTask.forSuccess(listener, request, response));
    }

    @SuppressWarnings("unchecked")
    public void deliverError(final ResponseListener listener, final ApiRequest request, Exception ex) {
        executor.execute(DeliveryTask.forError(listener, request, ex));
    }

    /**
     * Immutable result holder: success true means response is set and error is null, false means
     * the reverse.
     */
    public static class DeliveryTask implements Runnable {
        public final ResponseListener listener;
        public final ApiRequest request;
        public final ParsedResponse response;
        public final boolean success;
        public final Exception error;

        public DeliveryTask(ResponseListener listener, ApiRequest request, ParsedResponse response) {
            this.request = request;
            this.error = null;
            this.success = true;
            this.response = response;
            this.listener = listener;
        }

        public static DeliveryTask forSuccess(ResponseListener listener, ApiRequest request, ParsedResponse response) {
            return new DeliveryTask(listener, request, response);
        }

        public DeliveryTask(ResponseListener listener, ApiRequest request, Exception error) {
            this.request = request;
            this.error = error;
            this.success = false;
            this.response = null;
            this.listener = listener;
        }

        public static DeliveryTask forError(ResponseListener listener, ApiRequest request, Exception error) {
            return new DeliveryTask(listener, request, error);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            // Exactly one listener method runs per task, chosen by the flag fixed at construction.
            if (success) {
                listener.onResponse(request, response);
            } else {
                listener.onError(request, error);
            }
        }
    }
}

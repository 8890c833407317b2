package com.netease.youliao.newsfeed.http.core;

import com.netease.youliao.newsfeed.net.policy.NetworkStateListener;
import com.netease.youliao.newsfeed.net.policy.ResponseDispatcher;
import com.netease.youliao.newsfeed.net.request.ResponseParser;
import com.netease.youliao.newsfeed.urlconnection.AbstractHttpClient;

/**
 * The settings requests are sent with: base url, timeout, the engine that does the round trip, the
 * parser for the answers, the delivery that hands results to listeners, the dispatcher that runs
 * enqueued calls and the network monitor that tunes its limits.
 */
public class HttpClient {
    private final String baseUrl;
    private final int timeout;
    private final AbstractHttpClient engine;
    private final ResponseParser responseParser;
    private final ResponseDispatcher delivery;
    private final NetworkStateListener networkListener;
    private final Dispatcher dispatcher = new Dispatcher();

    public HttpClient(String baseUrl, int timeout, AbstractHttpClient engine, ResponseParser responseParser,
                      ResponseDispatcher delivery, NetworkStateListener networkListener) {
        this.baseUrl = baseUrl;
        this.timeout = timeout;
        this.engine = engine;
        this.responseParser = responseParser;
        this.delivery = delivery;
        this.networkListener = networkListener;
        engine.setConfig(this);
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    public String baseUrl() {
        return baseUrl;
    }

    /**
     * Milliseconds, used for both connecting and reading.
     */
    public int timeout() {
        return timeout;
    }

    public int connectTimeout() {
        return timeout;
    }

    public int readTimeout() {
        return timeout;
    }

    public ResponseParser responseParser() {
        return responseParser;
    }

    public ResponseDispatcher delivery() {
        return delivery;
    }

    public Dispatcher dispatcher() {
        return dispatcher;
    }

    AbstractHttpClient engine() {
        return engine;
    }

    NetworkStateListener networkListener() {
        return networkListener;
    }
}

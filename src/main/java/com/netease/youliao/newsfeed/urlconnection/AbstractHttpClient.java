/*
 * Base for transports that keeps the core client settings, from which subclasses read timeouts; it
 * stays null until setConfig is called.
 */
package com.netease.youliao.newsfeed.urlconnection;

import androidx.annotation.NonNull;

public abstract class AbstractHttpClient implements HttpClient {
    public com.netease.youliao.newsfeed.http.core.HttpClient config;

    public void setConfig(@NonNull com.netease.youliao.newsfeed.http.core.HttpClient config) {
        this.config = config;
    }
}

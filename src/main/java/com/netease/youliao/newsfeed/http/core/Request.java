/*
 * Holds one request assembled by Builder, which starts with method GET and an empty Headers, and
 * build throws until url has been set. The constructor copies references, so the Headers and body
 * objects are shared with the builder.
 */
package com.netease.youliao.newsfeed.http.core;

import com.netease.youliao.newsfeed.net.request.RequestBody;

import okhttp3.HttpUrl;

/**
 * One HTTP request: url, method, headers and an optional body.
 */
public final class Request {
    private final HttpUrl url;
    private final String method;
    private final Headers headers;
    private final RequestBody body;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
    }

    public HttpUrl url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Headers headers() {
        return headers;
    }

    public RequestBody body() {
        return body;
    }

    public static class Builder {
        private HttpUrl url;
        private String method = "GET";
        private Headers headers = new Headers.Builder().build();
        private RequestBody body;

        /**
         * null leaves the request without headers.
         */
        public Builder headers(Headers headers) {
            // Swapping null for an empty Headers keeps headers() from ever returning null.
            this.headers = headers != null ? headers : new Headers.Builder().build();
            return this;
        }

        public Builder url(String url) {
            // HttpUrl.get throws IllegalArgumentException for a string that is not a valid http or
            // https URL, so a bad URL fails here rather than in build.
            this.url = HttpUrl.get(url);
            return this;
        }

        /**
         * body may be null, and nothing checks whether the method allows a body.
         */
        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}

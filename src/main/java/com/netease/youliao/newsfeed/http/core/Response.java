/*
 * Holds one answer assembled by Builder, whose setters return the builder so calls chain. build
 * runs no checks, so any field never set stays null. Of the stored fields, only code and body have
 * getters in this class.
 */
package com.netease.youliao.newsfeed.http.core;

/**
 * The answer to one Request: status, headers and body.
 */
public final class Response {
    private final int code;
    private final String message;
    private final Headers headers;
    private final ResponseBody body;
    private final Request request;

    private Response(Builder builder) {
        code = builder.code;
        message = builder.message;
        headers = builder.headers;
        body = builder.body;
        request = builder.request;
    }

    public int code() {
        return code;
    }

    public ResponseBody body() {
        return body;
    }

    public static class Builder {
        /**
         * -1 marks a builder whose code was never set, since a real HTTP status is never negative.
         */
        private int code = -1;
        private String message;
        private Headers headers;
        private ResponseBody body;
        private Request request;

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}

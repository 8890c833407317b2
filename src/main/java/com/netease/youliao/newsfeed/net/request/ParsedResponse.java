/*
 * Immutable holder built by the parsing request: data is the whole parsed model, extra is the
 * re-parsed value of its annotated field, and response is the HTTP response the body was read
 * from.
 */
package com.netease.youliao.newsfeed.net.request;

import com.netease.youliao.newsfeed.http.core.Response;

public class ParsedResponse<S, T> {
    public final S data;
    public final T extra;
    public final Response response;

    public ParsedResponse(S data, T extra, Response response) {
        this.data = data;
        this.extra = extra;
        this.response = response;
    }

    public T getExtra() {
        return extra;
    }

    public S getData() {
        return data;
    }

    public Response getResponse() {
        return response;
    }

    public static <S, T> ParsedResponse<S, T> of(S data, T extra, Response response) {
        return new ParsedResponse<>(data, extra, response);
    }
}

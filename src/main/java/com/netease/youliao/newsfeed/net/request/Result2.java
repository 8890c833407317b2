package com.netease.youliao.newsfeed.net.request;

import com.netease.youliao.newsfeed.http.core.Response;

/**
 * Holds the parsed top-level model, the separately parsed annotated field, and the response both
 * came from.
 */
public class Result2<S, T> {
    public final S data;
    public final T extra;
    public final Response response;

    public Result2(S data, T extra, Response response) {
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

    public static <S, T> Result2<S, T> of(S data, T extra, Response response) {
        return new Result2<>(data, extra, response);
    }
}

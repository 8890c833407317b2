/*
 * Request whose body is the subclass's raw bytes sent as plain text, with responses parsed by the
 * parser from the shared config. Subclasses supply the response class and the raw body; getParams
 * exposes the inherited parameter map.
 */
package com.netease.youliao.newsfeed.net.request;

import com.netease.youliao.newsfeed.http.core.ContentType;
import com.netease.youliao.newsfeed.http.core.HttpClient;

import java.util.HashMap;

public abstract class ParamRequest extends ResponseRequest {
    public ParamRequest(HttpClient client) {
        super(client);
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.TEXT_PLAIN;
    }

    @Override
    public abstract <T> Class<T> getResponseClass();

    @Override
    public ResponseParser getParser() {
        // Parser is read from config on each call rather than stored in the request.
        return config.responseParser();
    }

    public HashMap<String, Object> getParams() {
        // Returns the inherited map itself, not a copy, so changes made by callers affect this
        // request.
        return params;
    }

    @Override
    public RequestBody getBody() {
        byte[] rawBody = getRawBody();
        // no raw body means the request is sent without a body
        if (rawBody != null) {
            return RequestBody.create(ContentType.parse(getMediaType().toString()), rawBody);
        }
        return null;
    }

}

/*
 * Goes through the data client, not the API client, and builds its own body instead of using
 * ParamRequest's params. That body is a JSON object with appKey, eventType and the records array,
 * encoded as UTF-8 and sent as the JSON media type. send() queues the request, and the listener
 * gets the reply parsed as a String array.
 */
package com.netease.youliao.newsfeed.api;

import com.alibaba.fastjson.JSONObject;
import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.model.NNFEventRecord;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.MediaType;
import com.netease.youliao.newsfeed.net.request.ParamRequest;
import com.netease.youliao.newsfeed.net.request.ResponseListener;
import com.netease.youliao.newsfeed.remote.reflect.NNFJsonUtils;

import java.nio.charset.StandardCharsets;

/**
 * Uploads the stored events of one type (0 instant, 1 batch) as a JSON body; the server answers
 * with the ids of the news the events were about.
 */
public class UploadRequest extends ParamRequest {
    /**
     * These are set once in the constructor and read again each time getRawBody builds the body.
     */
    public final int eventType;
    public final String appKey;
    public final NNFEventRecord[] records;

    public UploadRequest(int eventType, String appKey, NNFEventRecord[] records) {
        super(NNFConfig.getInstance().getDataClient());
        this.eventType = eventType;
        this.appKey = appKey;
        this.records = records;
    }

    @Override
    public String getPath() {
        return "api/events";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.JSON;
    }

    @Override
    public byte[] getRawBody() {
        JSONObject body = new JSONObject();
        body.put("appKey", appKey);
        body.put("eventType", eventType);
        body.put("events", records);
        return NNFJsonUtils.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getResponseClass() {
        return (Class<T>) String[].class;
    }

    public void send(ResponseListener<Result, String[]> listener) {
        enqueueParsed(listener);
    }
}

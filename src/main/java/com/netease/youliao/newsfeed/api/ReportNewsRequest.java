/*
 * Overriding getMethod with POST makes NewsRequestBase send every parameter, appKey included, as a
 * UTF-8 JSON body instead of in the URL. send() wraps the caller's listener, reads the parsed
 * Result from the response, and uses its code to pick the success or error callback.
 */
package com.netease.youliao.newsfeed.api;

import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.ParsedResponse;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeed.remote.response.RequestListenerWrap;

/**
 * Reports a news item as faulty (reportType: the kind of fault).
 */
public class ReportNewsRequest extends NewsRequestBase {

    public ReportNewsRequest(String appKey, String infoId, String producer, String reportType, String reason) {
        super(appKey);
        put("infoId", infoId);
        put("producer", producer);
        put("reportType", reportType);
        put("reason", reason);
    }

    @Override
    public String getPath() {
        return "api/report";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getResponseClass() {
        // The payload type is String; the code and message that send() checks come from the Result
        // wrapper, not from this class.
        return (Class<T>) String.class;
    }

    /**
     * The listener gets the server's whole result on code 0, else the code and message.
     */
    public void send(final NNFHttpRequestListener<Result> listener) {
        execute(new RequestListenerWrap<String>(listener) {
            @Override
            public void onResponse(ApiRequest request, ParsedResponse<Result, String> response) {
                Result result = response.getData();
                if (isSuccess(result.code)) {
                    listener.onHttpSuccessResponse(result);
                } else {
                    listener.onHttpErrorResponse(result.code, result.message);
                }
            }
        });
    }
}

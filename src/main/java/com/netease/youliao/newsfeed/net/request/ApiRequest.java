/*
 * Builds an HTTP request from a subclass's path, method, body and media type, plus the shared
 * params and headers maps, and sends it through the HttpClient held in config. getUrl resolves the
 * path against config.baseUrl() and, for GET only, appends the URL-encoded params. buildRequest
 * combines that URL with getHeaders and getBody. enqueue and enqueueWithProgress store the created
 * Call in the call field, which cancel later reads, while execute sends a separate call that is
 * never stored.
 */
package com.netease.youliao.newsfeed.net.request;

import android.text.TextUtils;

import com.netease.youliao.newsfeed.http.core.Call;
import com.netease.youliao.newsfeed.http.core.Callback;
import com.netease.youliao.newsfeed.http.core.Headers;
import com.netease.youliao.newsfeed.http.core.HttpClient;
import com.netease.youliao.newsfeed.http.core.Request;
import com.netease.youliao.newsfeed.http.core.Response;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest {
    /**
     * Values may be any object; toStringMap turns each into a string with toString before
     * encoding, so none may be null.
     */
    public HashMap<String, Object> params;
    public HashMap<String, String> headers;
    public HttpClient config;
    public Call call;

    public ApiRequest(HttpClient config) {
        this.config = config;
        params = new HashMap<>();
        headers = new HashMap<>();
    }

    /**
     * Resolved against the base URL with java.net.URL rules, so a path with a leading slash
     * replaces the whole base path.
     */
    public abstract String getPath();

    public abstract String getMethod();

    public abstract MediaType getMediaType();

    public abstract RequestBody getBody();

    public final InputStream getInputStream() {
        return null;
    }

    /**
     * Returns null rather than an empty Headers when no header was set.
     */
    public final Headers getHeaders() {
        if (headers != null && headers.size() > 0) {
            Headers.Builder builder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            return builder.build();
        } else {
            return null;
        }
    }

    /**
     * url编码
     *
     * @param params      参数
     * @param paramsEncoding 编码类型
     * @return 编码后的参数串
     */
    public String encodeParams(Map<String, String> params, String paramsEncoding) {
        try {
            if (params != null && params.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int count = 0;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Pairs with an empty key or value are dropped, so a map whose entries are all
                    // dropped yields an empty string, not null; e.g. {"a":"x y","b":""} gives
                    // "a=x+y". The order follows HashMap iteration and is not fixed.
                    if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    // count, not the loop position, decides the separator, so skipped entries
                    // leave no stray '&'.
                    if (count > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    sb.append('=');
                    sb.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    count++;
                }
                return sb.toString();
            }
            return null;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }

    public String buildQueryString() {
        if (params != null && params.size() > 0) {
            return encodeParams(toStringMap(this.params), "utf-8");
        }
        return null;
    }

    public Request buildRequest() {
        Request.Builder builder = new Request.Builder().headers(getHeaders());
        builder.url(getUrl());
        RequestBody body = getBody();
        if (body != null) {
            builder.method(getMethod(), body);
        } else {
            builder.method(getMethod(), null);
        }
        return builder.build();
    }

    public String getUrl() {
        try {
            String base = config.baseUrl();
            // Only GET puts params in the URL; for other methods this does not add them, and only
            // getBody supplies content.
            if ("GET".equals(getMethod())) {
                String query = buildQueryString();
                if (!TextUtils.isEmpty(query)) {
                    return String.format("%s?%s", new URL(new URL(base), getPath()).toString(), query);
                }
            }
            return new URL(new URL(base), getPath()).toString();
        } catch (MalformedURLException e) {
            throw new RuntimeException(
                    "The given string " + getPath() + " could not be parsed as a URL or an invalid protocol has been found.");
        }
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Only a stored call that is still pending is canceled; calls made by execute are not
        // reachable here.
        if (this.call != null && !this.call.isCanceled() && !this.call.isExecuted()) {
            this.call.cancel();
        }
    }

    public Response execute() throws Exception {
        // Builds a fresh call each time and blocks until the response arrives; this.call is left
        // untouched.
        return config.newCall(buildRequest()).execute();
    }

    public int getTimeout() {
        return config.timeout();
    }

    public HashMap<String, String> toStringMap(HashMap<String, Object> params) {
        HashMap<String, String> ret = new HashMap<>();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                ret.put(key, params.get(key).toString());
            }
        }
        return ret;
    }

    public void enqueue(RequestCallback callback) {
        // A call that is still pending makes a second enqueue fail at once. Because a new call is
        // only made when the field is null, once the stored call has run or been canceled, later
        // enqueues send nothing.
        if (this.call != null && !this.call.isCanceled() && !this.call.isExecuted()) {
            throw new IllegalArgumentException("request is in request queue");
        }
        if (this.call == null) {
            this.call = config.newCall(buildRequest());
        }
        if (!this.call.isCanceled() && !this.call.isExecuted()) {
            // The adapter lets listeners receive this ApiRequest instead of the low-level Call.
            this.call.enqueue(new CallbackAdapter(callback));
        }
    }

    public void enqueueWithProgress(Callback callback) {
        if (this.call != null && !this.call.isCanceled() && !this.call.isExecuted()) {
            throw new IllegalArgumentException("request is in request queue");
        }
        if (this.call == null) {
            this.call = config.newCall(buildRequest());
        }
        if (!this.call.isCanceled() && !this.call.isExecuted()) {
            // Unlike enqueue, the callback is handed to the Call directly with no adapter, so it
            // receives the Call itself.
            this.call.enqueue(callback);
        }

    }

    /**
     * Gives RequestCallback listeners this ApiRequest in place of the Call.
     */
    public class CallbackAdapter implements Callback {
        public RequestCallback callback;

        public CallbackAdapter(RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, Exception e) {
           callback.onFailure(ApiRequest.this, e);
        }

        @Override
        public void onSuccess(Call call, Response response) throws Exception {
            callback.onSuccess(ApiRequest.this, response);
        }
    }
}

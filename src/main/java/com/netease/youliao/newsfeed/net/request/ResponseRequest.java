/*
 * Adds two-stage JSON parsing to ApiRequest. The body is first parsed into the parser's outer
 * model class. The value of that model's first public field carrying FieldAnnotation is then
 * turned back into text, parsed again into getResponseClass, and written back into the field.
 * executeAndParse does this synchronously; enqueueParsed does it in the success callback and hands
 * the result or the error to config.delivery().
 */
package com.netease.youliao.newsfeed.net.request;

import com.netease.youliao.newsfeed.http.core.HttpClient;
import com.netease.youliao.newsfeed.http.core.Response;
import com.netease.youliao.newsfeed.net.policy.FieldAnnotation;
import com.netease.youliao.newsfeed.utils.NNFLogUtil;

import java.lang.reflect.Field;

public abstract class ResponseRequest extends ApiRequest {
    public static final String TAG = "ResponseHandleRequest";
    public ResponseRequest(HttpClient config) {
        super(config);
    }

    public ResponseParser getParser() {
        return this.config.responseParser();
    }

    public abstract byte[] getRawBody();

    public abstract <T> Class<T> getResponseClass();

    public <S,T> ParsedResponse<S,T> parseResponse(Response response, ResponseParser parser)
            throws Exception {
        if (null == response) {
            return null;
        }
        // getFields sees only public fields, inherited ones included, so the annotated field must
        // be public; the first match in the returned order is used.
        Class responseClass = parser.getType();
        // The whole body is read into one string before any parsing.
        String jsonBody = response.body().string();
        NNFLogUtil.d(TAG, "网络返回原始数据："+jsonBody);
        Object model = parser.parse(jsonBody, responseClass);
        Field annotatedField = null;
        Field[] allFields = responseClass.getFields();
        for (Field field : allFields) {
            if (field.isAnnotationPresent(FieldAnnotation.class)) {
                annotatedField = field;
                break;
            }
        }
        if (annotatedField == null) {
            throw new IllegalArgumentException("one level model must have " + "BusinessModel" +
                    " annotation");
        }
        Object fieldValue = null;
        try {
            fieldValue = annotatedField.get(model);
            if (fieldValue != null) {
                String extraBody = fieldValue.toString();
                // When getResponseClass is String, the field's toString text is kept unparsed
                // instead of being parsed a second time.
                if (String.class.equals(this.getResponseClass())) {
                    fieldValue = extraBody;
                } else {
                    fieldValue = parser.parse(extraBody, this.getResponseClass());
                }
                // Writing the parsed value back means the model's field and extra refer to the
                // same object.
                annotatedField.set(model, fieldValue);
            } else {
                // A null field stays null, and extra is null too.
                annotatedField.set(model, null);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw e;
        }
        return ParsedResponse.of((S) model, (T) fieldValue, response);
    }

    public <S,T> ParsedResponse<S,T> executeAndParse() throws Exception {
        ResponseParser parser = getParser();
        return parseResponse(execute(), parser);
    }

    @Override
    public Response execute() throws Exception {
        return super.execute();
    }

    public <S, T> void enqueueParsed(ResponseListener<S, T> listener) {
        enqueue(new RequestCallback() {

            @Override
            public void onFailure(ApiRequest request, Exception e) {
                config.delivery().deliverError(listener, ResponseRequest.this, e);
            }

            @Override
            public void onSuccess(ApiRequest request, Response response) {
                // A parsing failure goes to deliverError like a transport failure instead of
                // escaping from the callback.
                ResponseParser parser = getParser();
                ParsedResponse<S, T> result;
                try {
                    result = parseResponse(response, parser);
                } catch (Exception e) {
                    e.printStackTrace();
                    config.delivery().deliverError(listener, ResponseRequest.this, e);
                    return;
                }
                config.delivery().deliverResponse(listener, ResponseRequest.this, result);
            }

        });
    }

    @Override
    public void enqueue(RequestCallback callback) {
        // Every RequestCallback passing through here receives this ResponseRequest as its request.
        ParsingCallback parsingCallback = new ParsingCallback(callback);
        // The base enqueue wraps this again in CallbackAdapter, so a callback passes through two
        // adapters before it reaches the Call.
        super.enqueue(parsingCallback);
    }

    public class ParsingCallback implements RequestCallback {
        public RequestCallback delegate;

        public ParsingCallback(RequestCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(ApiRequest request, Response response) {
            delegate.onSuccess(ResponseRequest.this, response);
        }

        @Override
        public void onFailure(ApiRequest request, Exception e) {
            delegate.onFailure(ResponseRequest.this, e);
        }

    }
}

/*
 * Sends core Requests over HttpURLConnection. execute runs three steps in order: openConnection
 * creates the connection with timeouts and an SSL socket factory, writeRequest sets the method,
 * headers and any body, and readResponse reads the status, headers and whole body into memory to
 * build a core Response. The socket factory is created on first use and reused by later
 * connections from the same instance.
 */
package com.netease.youliao.newsfeed.urlconnection;

import android.text.TextUtils;

import com.netease.youliao.newsfeed.http.core.ContentType;
import com.netease.youliao.newsfeed.http.core.Headers;
import com.netease.youliao.newsfeed.http.core.Request;
import com.netease.youliao.newsfeed.http.core.Response;
import com.netease.youliao.newsfeed.http.core.ResponseBody;
import com.netease.youliao.newsfeed.net.request.RequestBody;
import com.netease.youliao.newsfeed.utils.NNFLogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class UrlConnectionClient extends AbstractHttpClient {
    /**
     * Null until the first openConnection; if creation fails it stays null and is tried again on
     * the next connection.
     */
    public SSLSocketFactory sslSocketFactory;
    public static final String TAG = "NNFUrlConnectionClient";

    @Override
    public Response execute(Request request) throws Exception {
        HttpURLConnection connection = openConnection(request);
        writeRequest(connection, request);
        return readResponse(connection, request);
    }

    public Response readResponse(final HttpURLConnection connection, Request request)
            throws Exception {
        NNFLogUtil.d(TAG, "网络请求->"+request.url().url().toString() );
        // getResponseCode connects if needed and waits for the status line, so it must run after
        // writeRequest.
        int responseCode = connection.getResponseCode();
        String responseMessage = connection.getResponseMessage();
        responseMessage = (responseMessage == null) ? "" : responseMessage;
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            for (String value : values) {
                // HttpURLConnection reports the status line under a null key; the empty-key check
                // keeps it out of the headers.
                if (!TextUtils.isEmpty(key)) {
                    builder.add(key, value);
                }
            }
        }
        // -1 when the server sends no Content-Length.
        int length = connection.getContentLength();
        Headers headers = builder.build();
        String contentType = connection.getContentType();
        // Status codes of 400 and above are read from the error stream, so the error body still
        // reaches the caller. getErrorStream can return null when there is no body, which makes
        // readStream return null and this method throw.
        InputStream inputStream = responseCode >= 400 ?
                connection.getErrorStream() : connection.getInputStream();
        byte[] responseBytes =  readStream(inputStream);
        if(responseBytes == null) {
            throw new Exception("responseBytes == null");
        }

        ContentType parsedContentType = ContentType.parse(contentType);
        ResponseBody body = ResponseBody.create(parsedContentType,length,responseBytes);

        Response.Builder responseBuilder = new Response.Builder();
        responseBuilder.headers(headers).body(body).code(responseCode).message(responseMessage)
                .request(request);
        return responseBuilder.build();
    }

    public void writeRequest(HttpURLConnection connection, Request request) throws Exception {
        connection.setRequestMethod(request.method());
        connection.setDoInput(true);
        Headers requestHeaders = request.headers();
        int size = requestHeaders.size();
        for (int i = 0; i < size; i++) {
            // setRequestProperty replaces any earlier value, so of several headers with one name
            // only the last is sent.
            connection.setRequestProperty(requestHeaders.name(i), requestHeaders.value(i));
        }

        RequestBody requestBody = request.body();
        if(requestBody != null) {
            connection.setDoOutput(true);
            // addRequestProperty adds to a Content-Type already set from the headers rather than
            // replacing it.
            connection.addRequestProperty("Content-Type",requestBody.getContentType().toString());
            long contentLength = requestBody.contentLength();
            if(contentLength != -1) {
                // A known length uses fixed-length streaming with the value cast to int; a length
                // of -1 switches to chunked mode with 4096-byte chunks.
                connection.setFixedLengthStreamingMode((int)contentLength);
                connection.addRequestProperty("Content-Length",String.valueOf(contentLength));
            }else {
                connection.setChunkedStreamingMode(4096);
            }

            OutputStream outputStream = connection.getOutputStream();
            BufferedOutputStream bufferedOut = new BufferedOutputStream(outputStream);
            // The whole body is written at once from getBytes, and both streams are closed before
            // the response is read.
            bufferedOut.write(requestBody.getBytes());
            bufferedOut.flush();
            bufferedOut.close();
            outputStream.close();


        }
    }


    public static byte[] readStream(InputStream is) throws Exception {
        // A null stream gives null, which readResponse turns into an exception.
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buff = new byte[1024];
            int read = 0;
            // Reads in 1024-byte chunks until the end of the stream.
            while ((read = is.read(buff, 0, buff.length)) != -1) {
                baos.write(buff, 0, read);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            NNFLogUtil.e(TAG, "slurp Exception-->" + (e == null ? "" : e
                    .getLocalizedMessage()));
        } finally {
            is.close();
            baos.close();
        }
        return null;
    }


    public HttpURLConnection openConnection(final Request request) throws Exception {
        HttpURLConnection connection =
                (HttpURLConnection)new URL(request.url().toString()).openConnection();
        if(sslSocketFactory == null) {
            // This runs before the scheme check, so even a plain http connection triggers creation
            // of the factory.
            sslSocketFactory = createSslSocketFactory();
        }
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        // Without setConfig, the connection keeps the HttpURLConnection default timeouts.
        if (config != null) {
            connection.setReadTimeout(config.readTimeout());
            connection.setConnectTimeout(config.connectTimeout());
        }

        return connection;
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            // Default trust managers verify the server certificate chain
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure returns null, so openConnection leaves the connection's own socket
            // factory in place.
            return null;
        }
    }
}

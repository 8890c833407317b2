package com.netease.youliao.newsfeed.http.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A response body read completely into memory.
 */
public final class ResponseBody {
    private final ContentType contentType;
    private final long contentLength;
    private final byte[] bytes;

    private ResponseBody(ContentType contentType, long contentLength, byte[] bytes) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.bytes = bytes;
    }

    /**
     * contentLength is the server's Content-Length, -1 when it sent none.
     */
    public static ResponseBody create(ContentType contentType, long contentLength, byte[] bytes) {
        return new ResponseBody(contentType, contentLength, bytes);
    }

    public long contentLength() {
        return contentLength;
    }

    public byte[] bytes() {
        return bytes;
    }

    /**
     * Decodes with the Content-Type's charset, UTF-8 when it names none.
     */
    public String string() {
        Charset charset = contentType != null && contentType.charset() != null
                ? contentType.charset() : StandardCharsets.UTF_8;
        return new String(bytes, charset);
    }
}

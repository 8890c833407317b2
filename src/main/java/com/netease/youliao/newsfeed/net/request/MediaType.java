/*
 * Pairs a MIME type with a charset and offers four shared constants, each with a UTF-8 charset;
 * toString renders the form used as a Content-Type value.
 */
package com.netease.youliao.newsfeed.net.request;

public class MediaType {
    public static final MediaType JSON = new MediaType("application/json", "utf-8");
    public static final MediaType FORM_URLENCODED = new MediaType(
            "application/x-www-form-urlencoded",
            "utf-8"
    );
    public static final MediaType MULTIPART_FORM = new MediaType("multipart/form-data", "utf-8");
    public static final MediaType TEXT_PLAIN = new MediaType("text/plain", "utf-8");
    public String type;
    public String charset;

    public MediaType(String type, String charset) {
        this.type = type;
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    @Override
    public String toString() {
        // For JSON this yields "application/json;charset=utf-8", with no space after the
        // semicolon.
        return type + ";charset=" + charset;
    }
}

package com.netease.youliao.newsfeed.http.core;

import java.nio.charset.Charset;

/**
 * A Content-Type header value, e.g. "application/json;charset=utf-8", with its charset if it names one.
 */
public final class ContentType {
    private final String value;
    private final Charset charset;

    private ContentType(String value, Charset charset) {
        this.value = value;
        this.charset = charset;
    }

    /**
     * Returns null for a null value (a response without Content-Type).
     */
    public static ContentType parse(String value) {
        if (value == null) {
            return null;
        }
        Charset charset = null;
        for (String part : value.split(";")) {
            String p = part.trim();
            if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                try {
                    charset = Charset.forName(p.substring(8).replace("\"", "").trim());
                } catch (Exception ignore) {
                    // unknown charset: treated as none
                }
            }
        }
        return new ContentType(value, charset);
    }

    public Charset charset() {
        return charset;
    }

    @Override
    public String toString() {
        return value;
    }
}

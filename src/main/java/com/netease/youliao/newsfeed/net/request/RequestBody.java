/*
 * Holds request content as bytes together with a ContentType. The factory methods turn a string,
 * or a slice of a byte array, into an anonymous body that reports its exact length. Subclasses
 * that keep the base contentLength report -1, which the connection client treats as an unknown
 * length.
 */
package com.netease.youliao.newsfeed.net.request;

import com.netease.youliao.newsfeed.http.core.ContentType;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class RequestBody {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    public static RequestBody create(ContentType contentType, String content) {
        Charset charset = DEFAULT_CHARSET;
        // A null content type keeps UTF-8 and leaves the body without a type; a type lacking a
        // charset is re-parsed from its own text with "; charset=utf-8" appended, so the header
        // and the bytes agree.
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = DEFAULT_CHARSET;
                contentType = ContentType.parse(contentType+"; charset=utf-8");
            }
        }
        byte[] contentBytes = content.getBytes(charset);
        return create(contentType, contentBytes);
    }

    public static RequestBody create(ContentType contentType,byte[] content) {
            return create(contentType, content, 0, content.length);
    }

    public static RequestBody create(final ContentType contentType,final byte[] content,
                                         final int offset, final  int byteCount) {
        if(content == null) {
            throw new NullPointerException("content == null");
        }

        checkOffsetAndCount(content.length, offset, byteCount);
        return new RequestBody() {
            @Override
            public ContentType getContentType() {
                return contentType;
            }

            @Override
            public byte[] getBytes() {
                // Copies the slice on every call, so a caller can change the returned array
                // without affecting the body.
                return Arrays.copyOfRange(content, offset, offset + byteCount);
            }

            @Override
            public long contentLength() {
                    return byteCount;
            }


        };
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // OR-ing offset and count gives a negative result when either one is negative, because the
        // sign bit survives. Example: length 10, offset 4, count 7 fails, because only 6 bytes
        // remain after the offset.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }



    public abstract ContentType getContentType();

    public abstract byte[] getBytes();

    public long contentLength() throws IOException {
        // -1 means the length is unknown.
        return -1;
    }


}

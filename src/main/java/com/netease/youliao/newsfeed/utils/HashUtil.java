package com.netease.youliao.newsfeed.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hex digests of text.
 */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * Upper-case hex digest of the UTF-8 text with the given algorithm ("MD5", "SHA-1"); "" when the
     * algorithm is unknown. null is hashed as "".
     */
    public static String digest(String text, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] hash = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            NNFLogUtil.e("HashUtil", e.getMessage());
            return "";
        }
    }

    /**
     * The device id sent to the server: lower-case MD5 of the clear id.
     */
    public static String hashDeviceId(String clearDeviceId) {
        return digest(clearDeviceId, "MD5").toLowerCase();
    }
}

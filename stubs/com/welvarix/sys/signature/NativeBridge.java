/*
 * Stand-in for the security SDK's native bridge (a native library, not available here). Its
 * answers are this stand-in's own, not the real library's: operation 601 (sign) answers the
 * SHA-256 digest of the data; other operations are unknown here and answer null.
 */
package com.welvarix.sys.signature;

import java.security.MessageDigest;

public class NativeBridge {

    public static Object meta(int op, Object arg, byte[] data) throws Exception {
        if (op == 601) {
            return MessageDigest.getInstance("SHA-256").digest(data);
        }
        return null;
    }
}

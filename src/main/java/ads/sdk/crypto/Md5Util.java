/*
 * Hashes the text's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two hex digits;
 * getMd5 is the same call.
 */
package ads.sdk.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text (its UTF-8 bytes) as 32 lowercase hex digits.
 */
public class Md5Util {

    public static String hash(String text) {
        try {
            // String.valueOf turns a null text into "null", so null hashes like that word instead
            // of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps negative bytes positive and %02x pads them: byte -1 gives ff,
                // byte 10 gives 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getMd5(String text) {
        return hash(text);
    }
}

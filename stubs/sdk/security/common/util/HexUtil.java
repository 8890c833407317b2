/* Stand-in for the security SDK's hex helper (not available here): bytes to lowercase hex. */
package sdk.security.common.util;

public class HexUtil {

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}

/*
 * Reports whether every character is a digit; an empty string gives true and null throws.
 */
package ads.sdk.util;

public class DigitUtils {
	public static boolean isAllDigits(String str) {
		int size = str.length();
		for (int i = size; --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}

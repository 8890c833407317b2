package ads.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LogHelper {

	/**
	 * Treats the literal text "null" as missing, as well as null and the empty string.
	 */
	public static boolean isValidString(String str) {
		return str != null && !"".equals(str) && !str.equals("null");
	}
	
	// logging is disabled: this does nothing
	public static void logMessage(String tag, String message) {
	}

	/**
	 * Bound to the main Looper, whichever thread first loads this class.
	 */
	private static Handler logHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			logHandlerMessage((String) msg.obj);
		}
	};

	// logging is disabled: this does nothing
	public static void logWithTag(String tag, String message) {
	}

	// logging is disabled: this does nothing
	public static void logHandlerMessage(String message) {
	}
}

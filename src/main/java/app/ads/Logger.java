/*
 * Logs at info, debug and error levels under one tag, joining the arguments with single spaces.
 */
package app.ads;

import android.util.Log;

/**
 * Logs its arguments joined by spaces under the tag "app.ads".
 */
public class Logger {
    private static final String TAG = "app.ads";

    public static void log(Object... args) {
        Log.i(TAG, join(args));
    }

    public static void debug(Object... args) {
        Log.d(TAG, join(args));
    }

    public static void error(Object... args) {
        Log.e(TAG, join(args));
    }

    private static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object a : args) {
            // The separator depends on whether anything was written yet, so a leading empty
            // argument adds no space: ("", "x") logs x, and ("a", null) logs a null.
            sb.append(sb.length() == 0 ? "" : " ").append(a);
        }
        return sb.toString();
    }
}

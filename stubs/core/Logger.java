/*
 * Stand-in for the TMS ad module's logger (core): d for call traces, log for results.
 */
package core;

import android.util.Log;

public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}

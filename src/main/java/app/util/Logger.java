/*
 * Filters android.util.Log output by the static level: each method logs only when level is at or
 * below its own level constant, so raising level silences the lower methods.
 */
package app.util;

import android.util.Log;

/**
 * 日志工具，按级别过滤输出
 */

public class Logger {
    private static final int LEVEL_VERBOSE = 0;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_ERROR = 4;

    /**
     * Defaults to 0, so everything logs until it is changed. With level 2 only info and error log;
     * error stays on through 4, and any level above 4 silences every method.
     */
    public static int level;

    public static void debug(String tag, String message) {
        if (level <= LEVEL_DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (level <= LEVEL_INFO) {
            Log.i(tag, message);
        }
    }

    public static void verbose(String tag, String format, Object... args) {
        if (level <= LEVEL_VERBOSE) {
            // String.format runs only when arguments are given, so a message containing % with no
            // arguments is logged verbatim rather than throwing.
            Log.v(tag, args.length > 0 ? String.format(format, args) : format);
        }
    }

    public static void error(String tag, String message) {
        if (level <= LEVEL_ERROR) {
            Log.e(tag, message);
        }
    }

    // 支持格式化参数
    public static void debug(String tag, String format, Object... args) {
        // A call with just a tag and one string resolves to the two-argument debug above, not to
        // this varargs form.
        if (level <= LEVEL_DEBUG) {
            Log.d(tag, args.length > 0 ? String.format(format, args) : format);
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (level <= LEVEL_INFO) {
            Log.i(tag, args.length > 0 ? String.format(format, args) : format);
        }
    }
}

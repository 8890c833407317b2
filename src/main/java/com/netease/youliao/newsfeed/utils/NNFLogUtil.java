/*
 * Five log levels each have four overloads: a tag or a class, with or without a Throwable. Each
 * overload writes only when sLogLevel is at or below its own level, so raising sLogLevel silences
 * the lower levels. Example: with sLogLevel set to LOG_INFO (3), d calls (2) are dropped while i,
 * w and e (3, 4, 5) are written. sLogLevel starts at LOG_NONE, which is Integer.MAX_VALUE, so
 * nothing is written until a caller lowers it.
 */
package com.netease.youliao.newsfeed.utils;

import android.util.Log;

import com.netease.youliao.newsfeed.core.NNFConstants;

/**
 * Thin wrapper over android.util.Log: every tag gets NNFConstants.LOG_TAG_PREFIX in front, messages
 * below sLogLevel are dropped, and a null logText is never written.
 */
public final class NNFLogUtil {

    /**
     * Level for debug logs, written via Log.d.
     */
    public static final int LOG_DEBUG = 2;
    /**
     * Level for error logs, written via Log.e.
     */
    public static final int LOG_ERROR = 5;
    /**
     * Level for info logs, written via Log.i.
     */
    public static final int LOG_INFO = 3;
    /**
     * Level for verbose logs, written via Log.v.
     */
    public static final int LOG_VERBOSE = 1;
    /**
     * Level for warning logs, written via Log.w.
     */
    public static final int LOG_WARN = 4;
    /**
     * Level that disables all logging.
     */
    public static final int LOG_NONE = Integer.MAX_VALUE;

    /**
     * Minimum level that is written to the Android log; LOG_NONE by default.
     */
    public static int sLogLevel = LOG_NONE;

    /**
     * Verbose is the lowest level, so it is written only when sLogLevel is LOG_VERBOSE or below.
     */
    public static void v(String tag, String logText) {
        if(logText != null && sLogLevel <= LOG_VERBOSE) {
            Log.v(NNFConstants.LOG_TAG_PREFIX + tag, logText);
        }
    }

    /**
     * The class overloads use the fully qualified class name as the tag, e.g. the prefix followed
     * by "a.b.Foo".
     */
    public static void v(Class<?> classType, String logText) {
        if(logText != null && sLogLevel <= LOG_VERBOSE) {
            Log.v(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText);
        }
    }

    /**
     * The Throwable is logged only together with a non-null logText. A null text drops the stack
     * trace as well.
     */
    public static void v(String tag, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_VERBOSE) {
            Log.v(NNFConstants.LOG_TAG_PREFIX + tag, logText, tr);
        }
    }

    public static void v(Class<?> classType, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_VERBOSE) {
            Log.v(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText, tr);
        }
    }

    /**
     * Debug output appears only when sLogLevel is LOG_DEBUG or LOG_VERBOSE. DeviceInfo logs the
     * device id through this level.
     */
    public static void d(String tag, String logText) {
        if(logText != null && sLogLevel <= LOG_DEBUG) {
            Log.d(NNFConstants.LOG_TAG_PREFIX + tag, logText);
        }
    }

    public static void d(Class<?> classType, String logText) {
        if(logText != null && sLogLevel <= LOG_DEBUG) {
            Log.d(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText);
        }
    }

    /**
     * The tag variants concatenate the prefix and the tag as given, so a null tag becomes the text
     * "null" after the prefix.
     */
    public static void d(String tag, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_DEBUG) {
            Log.d(NNFConstants.LOG_TAG_PREFIX + tag, logText, tr);
        }
    }

    public static void d(Class<?> classType, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_DEBUG) {
            Log.d(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText, tr);
        }
    }

    /**
     * Info output is written when sLogLevel is at most 3.
     */
    public static void i(String tag, String logText) {
        if(logText != null && sLogLevel <= LOG_INFO) {
            Log.i(NNFConstants.LOG_TAG_PREFIX + tag, logText);
        }
    }

    public static void i(Class<?> classType, String logText) {
        if(logText != null && sLogLevel <= LOG_INFO) {
            Log.i(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText);
        }
    }

    public static void i(String tag, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_INFO) {
            Log.i(NNFConstants.LOG_TAG_PREFIX + tag, logText, tr);
        }
    }

    public static void i(Class<?> classType, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_INFO) {
            Log.i(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText, tr);
        }
    }

    /**
     * Warnings are written when sLogLevel is at most 4.
     */
    public static void w(String tag, String logText) {
        if(logText != null && sLogLevel <= LOG_WARN) {
            Log.w(NNFConstants.LOG_TAG_PREFIX + tag, logText);
        }
    }

    public static void w(Class<?> classType, String logText) {
        if(logText != null && sLogLevel <= LOG_WARN) {
            Log.w(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText);
        }
    }

    public static void w(String tag, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_WARN) {
            Log.w(NNFConstants.LOG_TAG_PREFIX + tag, logText, tr);
        }
    }

    public static void w(Class<?> classType, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_WARN) {
            Log.w(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText, tr);
        }
    }

    /**
     * Errors have the highest real level, 5, so they are the last to be silenced. Any sLogLevel
     * above 5, such as LOG_NONE, hides them.
     */
    public static void e(String tag, String logText) {
        if(logText != null && sLogLevel <= LOG_ERROR) {
            Log.e(NNFConstants.LOG_TAG_PREFIX + tag, logText);
        }
    }

    public static void e(Class<?> classType, String logText) {
        if(logText != null && sLogLevel <= LOG_ERROR) {
            Log.e(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText);
        }
    }

    public static void e(String tag, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_ERROR) {
            Log.e(NNFConstants.LOG_TAG_PREFIX + tag, logText, tr);
        }
    }

    public static void e(Class<?> classType, String logText, Throwable tr) {
        if(logText != null && sLogLevel <= LOG_ERROR) {
            Log.e(NNFConstants.LOG_TAG_PREFIX + classType.getName(), logText, tr);
        }
    }

}

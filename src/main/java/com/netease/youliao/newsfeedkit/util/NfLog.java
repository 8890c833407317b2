/*
 * Gates Android Log output with one global threshold. Each method drops null messages, then writes
 * only if the current level is at or below its own constant, and prefixes the tag with TAG_PREFIX.
 * Because level starts at LEVEL_OFF, nothing is logged until setLevel lowers it.
 */
package com.netease.youliao.newsfeedkit.util;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class NfLog {
  public static final String TAG_PREFIX = "NFLog@";
  public static final int LEVEL_VERBOSE = 1;
  public static final int LEVEL_DEBUG = 2;
  public static final int LEVEL_INFO = 3;
  public static final int LEVEL_WARN = 4;
  public static final int LEVEL_ERROR = 5;
  public static final int LEVEL_ASSERT = 6;
  public static final int LEVEL_OFF = Integer.MAX_VALUE;
  /**
   * This is shared, mutable state. For example, after setLevel(LEVEL_WARN), warn, logError and
   * assertError write, while info, debug and verbose stay silent.
   */
  public static int level = LEVEL_OFF;

  /**
   * With source retention the marker is dropped at compile time, so it puts no limit on tag values
   * at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LogTag {
  }

  public static void setLevel(int logLevel) {
    level = logLevel;
  }

  public static void assertError(@LogTag String tag, String log) {
    if (null == log) {
      return;
    }
    if (level <= LEVEL_ASSERT) {
      // Assert-level messages go through Log.e, the same call that errors use.
      Log.e(TAG_PREFIX + tag, log);
    }
  }

  public static void logError(@LogTag String tag, String log) {
    if (null == log) {
      return;
    }
    if (level <= LEVEL_ERROR) {
      Log.e(TAG_PREFIX + tag, log);
    }
  }

  public static void info(@LogTag String tag, String log) {
    if (null == log) {
      return;
    }
    if (level <= LEVEL_INFO) {
      Log.i(TAG_PREFIX + tag, log);
    }
  }

  public static void verbose(@LogTag String tag, String log) {
    if (null == log) {
      return;
    }
    if (level <= LEVEL_VERBOSE) {
      Log.v(TAG_PREFIX + tag, log);
    }
  }

  public static void warn(@LogTag String tag, String log) {
    if (null == log) {
      return;
    }
    if (level <= LEVEL_WARN) {
      Log.w(TAG_PREFIX + tag, log);
    }
  }

  public static void debug(@LogTag String tag, String log) {
    if (null == log) {
      return;
    }
    if (level <= LEVEL_DEBUG) {
      Log.d(TAG_PREFIX + tag, log);
    }
  }
}

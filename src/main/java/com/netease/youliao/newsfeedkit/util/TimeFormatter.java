package com.netease.youliao.newsfeedkit.util;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
  /**
   * @param time pattern yyyy-MM-dd HH:mm:ss
   * @return n 时间前(x 分钟前, x 小时前, x 天前, x 个月前, x 年前)
   */
  @Nullable
  public static String formatTimeAgo(String time) {
    // parse to date
    if (null == time) {
      return null;
    }
    // Parsed in the device's default time zone. Null or unparseable input gives null.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Date date;
    try {
      date = simpleDateFormat.parse(time);
    } catch (ParseException e) {
      e.printStackTrace();
      return null;
    }

    // get current time
    long nowTime = new Date().getTime();

    // get diff in ms
    long diff = nowTime - date.getTime();

    // A year counts as 12 × 31 = 372 days and a month as 31 days. Divisions floor, so 90 minutes
    // (5,400,000 ms) gives "1 小时前".
    if (diff > 12 * 31 * 24 * 3600 * 1000L) {
      return (diff / (12 * 31 * 24 * 3600 * 1000L)) + " 年前";
    }

    if (diff > 31 * 24 * 3600 * 1000L) {
      return (diff / (31 * 24 * 3600 * 1000L)) + " 个月前";
    }

    if (diff > 24 * 3600 * 1000L) {
      return (diff / (24 * 3600 * 1000L)) + " 天前";
    }

    if (diff > 3600 * 1000L) {
      return (diff / (3600 * 1000L)) + " 小时前";
    }

    if (diff > 60 * 1000L) {
      return (diff / (60 * 1000L)) + " 分钟前";
    }

    // Anything up to one minute gives "刚刚". That includes future times, whose diff is negative.
    return "刚刚";
  }
}

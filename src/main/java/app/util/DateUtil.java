/*
 * Wraps SimpleDateFormat with Locale.CHINA and builds a new formatter on every call, so no
 * formatter is shared between threads. Formatting and toMillis throw on a null date, while the
 * parse methods catch their failures.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the task times ("yyyy年MM月dd日 HH:mm:ss" and friends). Several names are kept
 * for one operation because the callers use them. A string that doesn't match its pattern parses
 * to null (parseMillis: -1).
 */
public class DateUtil {

    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date stringToDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static String format(Date date, String pattern) {
        // Nothing is caught here, so a null date throws.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String dateToString(Date date, String pattern) {
        return format(date, pattern);
    }

    public static long toMillis(Date date) {
        // Throws on null; parseMillis handles a missing date.
        return date.getTime();
    }

    public static long dateToMillis(Date date) {
        return toMillis(date);
    }

    public static long parseMillis(String text, String pattern) {
        Date date = parse(text, pattern);
        // -1 marks a failed parse and can't be told apart from a time one millisecond before the
        // epoch.
        return date == null ? -1 : date.getTime();
    }

    public static Date now() {
        return new Date();
    }

    public static Date getNowDate() {
        return now();
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowTime() {
        // Hyphen-separated pattern in the device's default time zone.
        return format(now(), "yyyy-MM-dd HH:mm:ss");
    }
}

package com.netease.youliao.newsfeed.utils;

public class FileExtensionUtil {
    /**
     * Returns the text from the last dot up to the first '?', e.g. "a/b.png?x=1" gives ".png".
     * Null or empty input gives ".jpeg".
     */
    public static String getFileExtension(String sourceUrl) {
        String result = ".jpeg";
        if (sourceUrl != null && sourceUrl.length() > 0) {
            int lastIndexOfDot = sourceUrl.lastIndexOf('.');
            int questionMarkIndex = sourceUrl.indexOf('?');
            if (questionMarkIndex == -1) {
                questionMarkIndex = sourceUrl.length();
            }

            // At least one character must follow the dot before the query, so "a." and "a.?q" keep
            // ".jpeg".
            if (lastIndexOfDot > -1 && lastIndexOfDot < questionMarkIndex - 1) {
                result = sourceUrl.substring(lastIndexOfDot, questionMarkIndex);
            }
        }
        return result;
    }

}

package com.netease.youliao.newsfeed.utils;

public class FileExtensionUtil {
    /**
     * Returns the text from the last dot before the first '?' up to it, e.g. "a/b.png?v=1.2" gives
     * ".png".
     * Null or empty input gives ".jpeg".
     */
    public static String getFileExtension(String sourceUrl) {
        String result = ".jpeg";
        if (sourceUrl != null && sourceUrl.length() > 0) {
            int questionMarkIndex = sourceUrl.indexOf('?');
            if (questionMarkIndex == -1) {
                questionMarkIndex = sourceUrl.length();
            }
            int lastIndexOfDot = sourceUrl.lastIndexOf('.', questionMarkIndex);

            // At least one character must follow the dot before the query, so "a." and "a.?q" keep
            // ".jpeg".
            if (lastIndexOfDot > -1 && lastIndexOfDot < questionMarkIndex - 1) {
                result = sourceUrl.substring(lastIndexOfDot, questionMarkIndex);
            }
        }
        return result;
    }

}

/*
 * Treats null, "" and the literal text "null" alike as empty.
 */
package com.netease.youliao.newsfeed.utils;

public class StringEmptyUtil {
    public static boolean isNullOrEmpty(String src) {
        return src == null || src.equals("") || src.equals("null");
    }
}

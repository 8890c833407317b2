/*
 * Integer codes for the kinds of rows in the news lists. AdParentHolder.loadAd derives its slot
 * numbers from TYPE_AD_PARENT: 21 − 20 = 1 for the top slot and 21 − 18 = 3 for the bottom slot.
 */
package com.netease.youliao.newsfeedkit;

// 列表中的类型

public class NewsViewTypes {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_BIG_PIC = 1;
    public static final int TYPE_THREE_PIC = 2;
    public static final int TYPE_SMALL_PIC = 3;
    public static final int TYPE_AD = 12;
    public static final int TYPE_BLANK = 14;
    public static final int TYPE_AD_FEED = 15;
    public static final int TYPE_OTHER = 100;
    public static final int TYPE_DETAIL = 11;
    public static final int TYPE_REPORT_ERROR = 13;
    public static final int TYPE_LOADING = 14;
    public static final int TYPE_AD_PARENT = 21;
    public static final int TYPE_FOOTER = 22;
}

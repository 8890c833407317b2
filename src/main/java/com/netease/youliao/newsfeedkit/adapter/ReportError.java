/*
 * Defines six zero-based reasons a reader can report against a news item, each with a display
 * label. The IntDef lets lint check that ints annotated with ReportReason use these constants, and
 * its source retention drops it after compilation.
 */
package com.netease.youliao.newsfeedkit.adapter;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class ReportError {
    public static final int REASON_AD = 0;
    public static final int REASON_VULGAR = 1;
    public static final int REASON_HARMFUL = 2;
    public static final int REASON_DUPLICATE = 3;
    public static final int REASON_CLICKBAIT = 4;
    public static final int REASON_LAYOUT = 5;

    @IntDef(value = {
            REASON_AD,
            REASON_VULGAR,
            REASON_HARMFUL,
            REASON_DUPLICATE,
            REASON_CLICKBAIT,
            REASON_LAYOUT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportReason {}

    public static HashMap<Integer, String> reasonNames = new HashMap<Integer, String>() {{
        put(REASON_AD, "广告");
        put(REASON_VULGAR, "低俗色情");
        put(REASON_HARMFUL, "反动不良");
        put(REASON_DUPLICATE, "老旧内容重复");
        put(REASON_CLICKBAIT, "标题党");
        put(REASON_LAYOUT, "内容排版有误");
    }};

    /**
     * Returns null for any int outside 0 to 5.
     */
    public static String getReasonName(int reason) {
        return reasonNames.get(reason);
    }

    public static int getReasonCount() {
        // Hard-coded to match the six constants. Adding a reason means updating this, the IntDef
        // and reasonNames together.
        return 6;
    }
}

/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not available here): it reports the page
 * sessions to no one.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Starts a session for the page that has come to the front. */
    public static void onResume(Context context) {
    }

    /** Ends the session of the page that leaves the front. */
    public static void onPause(Context context) {
    }
}

/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not available here): it keeps the page
 * sessions on this device in memory instead of reporting them to Umeng's servers.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static String currentPage;
    private static int sessions;

    /** Starts a session for the page that has come to the front. */
    public static synchronized void onResume(Context context) {
        currentPage = context.getClass().getName();
        sessions++;
    }

    /** Ends the session of the page that leaves the front. */
    public static synchronized void onPause(Context context) {
        if (context.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }
}

/*
 * Stand-in for Tencent's X5 web engine SDK (com.tencent.smtt.sdk): only the download setting the
 * app calls; the app's web pages use the system WebView.
 */
package com.tencent.smtt.sdk;

public class QbSdk {
    private static boolean downloadWithoutWifi;

    /** Whether the engine may be downloaded over mobile data. */
    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }
}

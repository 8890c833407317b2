/* Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The SDK entry: init once with the app's id and name, then hand out the ad manager. */
public final class TTAdSdk {
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public static synchronized void init(Context context, String appId, String appName) {
        if (manager == null) {
            manager = new TTAdManager(context.getApplicationContext(), appId, appName);
        }
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}

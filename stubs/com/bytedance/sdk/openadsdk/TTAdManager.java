/* Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final Context context;
    private final String appId;

    TTAdManager(Context context, String appId, String appName) {
        this.context = context;
        this.appId = appId;
    }

    /** Ads loaded through the returned loader build their views in the given context. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context != null ? context : this.context, appId);
    }

    /** The stand-in needs no runtime permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}

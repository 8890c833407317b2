/* Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}

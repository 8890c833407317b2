package ads.sdk.core.manager;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the Pangle (穿山甲) SDK: init once with the app id and name handed down by the ad server,
 * then every loader gets its ad manager here. Until init, the manager is null.
 */
public class AdSdkManager {

    private AdSdkManager() {
    }

    public static void init(Application application, String appId, String appName) {
        TTAdSdk.init(application, appId, appName);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static TTAdManager getTTAdManager() {
        return getAdManager();
    }
}

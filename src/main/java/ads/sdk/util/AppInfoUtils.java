/*
 * Reads app facts from PackageManager: the display label, and values from the application's
 * manifest meta-data entries, which BidRequestBuilder uses for channel, app key and token.
 */
package ads.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    /**
     * 获取app名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        // Stays "" when the package lookup throws NameNotFoundException.
        String appName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            appName = appInfo != null ?
                    packageManager.getApplicationLabel(appInfo).toString()
                    : "";
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }

    /**
     * 读取application的metadata节点下的值
     *
     * @param context - 上下文
     * @param name    - key的名称
     * @return value
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data entries; the resulting exception
            // is caught below and the method returns null.
            if (applicationInfo.metaData.containsKey(name)) {
                String value = applicationInfo.metaData.getString(name);
                // Bundle.getString gives null when the stored value is not a string, for example
                // android:value="12345" parsed as an integer. The getInt fallback then returns
                // "12345". A value of another type, such as a boolean, comes back from getInt as 0
                // and is returned as "0".
                if (value == null) {
                    try {
                        return applicationInfo.metaData.getInt(name) + "";
                    } catch (Exception e) {
                        return value;
                    }
                }
                return value;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}

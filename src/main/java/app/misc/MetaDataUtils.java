/*
 * Reads one application meta-data value from the manifest by key and returns it as a string, or
 * null when the key is absent or the lookup fails.
 */
package app.misc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {

    public static String getMetaData(Context context, String key) {
        String value = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // appInfo.metaData is null when the manifest declares no meta-data. The resulting
            // exception is swallowed and null is returned.
            if (appInfo.metaData.containsKey(key)) {
                value = appInfo.metaData.getString(key);
                // For a non-string entry getString yields null. Bundle.getInt returns 0 on a type
                // mismatch, so a boolean or float entry comes back as "0".
                if (value == null) {
                    // 有些元数据可能是整型
                    value = String.valueOf(appInfo.metaData.getInt(key));
                }
            }
        } catch (Exception e) {
        }
        return value;
    }
}

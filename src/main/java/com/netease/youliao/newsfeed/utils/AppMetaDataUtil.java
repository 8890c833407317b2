/*
 * Reads one manifest meta-data entry of this application by key and returns it as text. A string
 * entry comes back unchanged. When getString yields null, the value is read as an int and turned
 * into decimal text, so 42 gives "42". A missing key or any thrown exception gives null.
 */
package com.netease.youliao.newsfeed.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppMetaDataUtil {

    public static String getMetaData(Context context, String name) {
        String result = null;
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if(app.metaData.containsKey(name)) {
                result = app.metaData.getString(name);
                if(result == null) {
                    result = "" + app.metaData.getInt(name);
                }
            }
        } catch(Exception e) {
            // ignored, null is returned
        }
        return result;
    }
}

/*
 * Holds the user id, app key and secret key in static fields backed by the app's preferences. Each
 * getter reads its preference only while the field is null or empty, so a value set earlier in the
 * process is served from memory; each setter updates both the field and the stored preference.
 */
package app.ads;

import android.text.TextUtils;

import vallavel.com.novel.manager.NovelSdk;

public class AppConfig {
    public static String userId;
    public static String appKey;
    public static String secretKey;

    public static String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = Prefs.get(NovelSdk.getContext()).get("user_id");
        }
        return userId;
    }

    public static String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            appKey = Prefs.get(NovelSdk.getContext()).get("app_key");
        }
        return appKey;
    }

    public static String getSecretKey() {
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = Prefs.get(NovelSdk.getContext()).get("secret_key");
        }
        return secretKey;
    }

    public static void setUserId(String uid) {
        AppConfig.userId = uid;
        Prefs.get(NovelSdk.getContext()).put("user_id",uid);
    }

    public static void setAppKey(String appKey) {
        AppConfig.appKey = appKey;
        Prefs.get(NovelSdk.getContext()).put("app_key",appKey);
    }

    public static void setSecretKey(String secretKey) {
        AppConfig.secretKey = secretKey;
        Prefs.get(NovelSdk.getContext()).put("secret_key",secretKey);
    }
}

package vallavel.com.novel.manager;

import android.content.Context;
import android.util.Log;

import app.ads.AdManager;
import app.ads.AppConfig;

/**
 * The novel SDK's start: init keeps the context (getContext is null until then), keeps the key and
 * secret in AppConfig and starts the TMS SDK.
 */
public class NovelSdk {
    private static volatile Context context;
    private static boolean debug;

    public static void init(Context ctx, String key, String secret) {
        context = ctx;
        if (debug) {
            Log.d("NovelSdk", "init " + key);
        }
        AppConfig.setAppKey(key);
        AppConfig.setSecretKey(secret);
        AdManager.initSdk(ctx);
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static Context getContext() {
        return context;
    }
}

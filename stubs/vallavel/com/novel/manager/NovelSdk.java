/*
 * Stand-in for the novel (reader) SDK's entry point (vallavel.com.novel.manager): init keeps the
 * context and the app's key pair; getContext is null until then.
 */
package vallavel.com.novel.manager;

import android.content.Context;
import android.util.Log;

public class NovelSdk {
    private static volatile Context context;
    private static volatile String appKey;
    private static volatile String appSecret;
    private static boolean debug;

    public static void init(Context ctx, String key, String secret) {
        context = ctx;
        appKey = key;
        appSecret = secret;
        if (debug) {
            Log.d("NovelSdk", "init " + key);
        }
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static Context getContext() {
        return context;
    }
}

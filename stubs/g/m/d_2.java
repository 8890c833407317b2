/*
 * Stand-in for the TMS ad SDK's entry point, under the obfuscated name the app calls
 * (g.m.d_2.a(true) turns logging on, g.m.d_2.a(context, config) starts the SDK).
 * Started, it keeps the server the config names; the dksdk stand-ins ask that server.
 */
package g.m;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class d_2 {
    private static volatile String server;
    private static volatile boolean log;

    private d_2() {
    }

    /** Logging on or off. */
    public static void a(boolean enableLog) {
        log = enableLog;
    }

    /** Starts the SDK; false without a context or a server address. */
    public static boolean a(Context ctx, a_2 config) {
        String address = config == null ? null : config.getServerAddress();
        if (ctx == null || TextUtils.isEmpty(address)) {
            return false;
        }
        server = address.contains("://") ? address : "http://" + address;
        if (log) {
            Log.d("TMSDK", "init, server " + server);
        }
        return true;
    }

    /** The server's url without a trailing '/', or null before a successful init. */
    public static String server() {
        return server == null ? null : server.replaceAll("/+$", "");
    }
}

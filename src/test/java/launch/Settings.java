package launch;

/** Points the app's server settings at the stand-in server on this machine (launcher and tests). */
public final class Settings {
    private Settings() {
    }

    public static void pointAt(String url) {
        // one line a part: SomeConfig.baseUrl = url + "prefix/";
        ads.sdk.ServerConfig.baseUrl = url + "ads/";
        app.ads.TmsServerConfig.serverAddress = url + "keys/tms";
        novel.sdk.internal.net.Endpoints.AD_URL = url + "keys/ad";
        novel.sdk.internal.net.Endpoints.LOG_URL = url + "keys/log";
        novel.sdk.internal.net.Endpoints.LAUNCH_URL = url + "keys/launch";
    }
}

package launch;

/** Points the app's server settings at the stand-in server on this machine (launcher and tests). */
public final class Settings {
    private Settings() {
    }

    public static void pointAt(String url) {
        // one line a part: SomeConfig.baseUrl = url + "prefix/";
        ads.sdk.ServerConfig.baseUrl = url + "ads/";
        app.ads.TmsServerConfig.serverAddress = url + "keys/tms";
    }
}

package novel.sdk.internal.net;

/**
 * The novel SDK's servers: ad source per position, show/click logs, ad content for own ads. Hosts
 * are settings, pointed at the stand-in server by tests and the launcher.
 */
public class Endpoints {
    public static String AD_URL = "https://a.example/api/ad";
    public static String LOG_URL = "https://a.example/api/log";
    public static String LAUNCH_URL = "https://a.example/api/adContent";
    /** The app's id at the TMS ad SDK. */
    public static final String TMS_AD_ID = "YOUR_APP_ID";
}

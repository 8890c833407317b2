package app.ads;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The browser user agent, sent with ad reports; the http.agent property where WebView can't tell.
 */
public class DeviceUtils {

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }
}

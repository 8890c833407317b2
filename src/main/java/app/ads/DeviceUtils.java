package app.ads;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The browser user agent, sent with ad reports.
 */
public class DeviceUtils {

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}

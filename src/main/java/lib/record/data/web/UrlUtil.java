package lib.record.data.web;

import android.text.TextUtils;

/**
 * Tidies a url before it is loaded: trims it and adds "http://" when it names no scheme.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }
}

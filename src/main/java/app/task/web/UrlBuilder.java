package app.task.web;

/**
 * Builds the links to the app's web pages (privacy policy, user agreement) on the web host.
 */
public final class UrlBuilder {

    /** The host the links in the code name. */
    public static final String CODE_HOST = "http://www.app-maker.example/";

    /** Where the pages are served from; the code's host unless set otherwise. */
    public static String webHost = CODE_HOST;

    private UrlBuilder() {
    }

    public static String build(String url) {
        if (url != null && url.startsWith(CODE_HOST)) {
            return webHost + url.substring(CODE_HOST.length());
        }
        return url;
    }
}

package launch;

/** Points the app's server settings at the stand-in server on this machine (launcher and tests). */
public final class Settings {
    private Settings() {
    }

    public static void pointAt(String url) {
        // one line a part: SomeConfig.baseUrl = url + "prefix/";
        app.task.web.UrlBuilder.webHost = url;
        java.util.Arrays.fill(com.netease.youliao.newsfeed.core.NNFConfig.serverUrls, url + "news/");
        com.netease.youliao.newsfeed.core.NNewsFeedsSDK.adTemplatesUrl = url + "news/api/templates";
        ads.sdk.ServerConfig.baseUrl = url + "ads/";
        app.ads.TmsServerConfig.serverAddress = url + "keys/tms";
        novel.sdk.internal.net.Endpoints.AD_URL = url + "keys/ad";
        novel.sdk.internal.net.Endpoints.LOG_URL = url + "keys/log";
        novel.sdk.internal.net.Endpoints.LAUNCH_URL = url + "keys/launch";
        app.sdk.AdSdkManager.keyUrl = url + "keys/api/appKey";
    }
}

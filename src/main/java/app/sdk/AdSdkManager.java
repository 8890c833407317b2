/*
 * Sets up the novel and news-feed SDKs once init receives the Application. A single lazily created
 * instance holds that Application, and the SDK init calls read it back through getInstance. For
 * each SDK, init first reads a cached key response from RequestTimeStore. If that response is
 * empty, it asks KeyFetcher to fetch keys from keyUrl with the app key and token taken from
 * manifest meta-data. Otherwise it parses the cached response and passes the split key parts to
 * the SDK. getApplication returns null until init has run.
 */
package app.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.example.allSdk.bean.RequestBean;
import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;
import com.tencent.smtt.sdk.QbSdk;

import app.request.throttle.RequestTimeStore;

import app.keys.KeyFetcher;

import app.misc.MetaDataUtils;

import app.misc.ResponseParser;

import vallavel.com.novel.manager.NovelSdk;

public class AdSdkManager {
    /** The key server; tests and the launcher point it at the stand-in server. */
    public static String keyUrl = "https://a.example/api/appKey";
    private Application application;

    /**
     * Holder idiom: the JVM creates the instance when SdkHolder is first loaded, which happens on
     * the first getInstance call, so no explicit locking is needed for creation.
     */
    private static class SdkHolder {

        private static final AdSdkManager instance = new AdSdkManager();

        public static AdSdkManager getInstance() {
            return SdkHolder.instance;
        }
    }

    private AdSdkManager() {
    }

    public synchronized static AdSdkManager getInstance() {
       return SdkHolder.getInstance();
    }

    public Application getApplication() {
        return application;
    }

    public void init(Application application) {
        this.application = application;
        QbSdk.setDownloadWithoutWifi(true);
        // TODO 测试
        NovelSdk.setDebug(true);

        //小说appKey，缓存为空时请求
        String xmResponse = RequestTimeStore.INSTANCE.getXmRequest();
        if (TextUtils.isEmpty(xmResponse)) {
            // On this path no SDK is initialised during this call; only the fetch for the
            // "xiaoman" key type is started.
            KeyFetcher.fetchKeys(keyUrl,
                        MetaDataUtils.getMetaData(application, "YYX_SSP_APPKEY"),
                        MetaDataUtils.getMetaData(application, "YYX_SSP_TOKEN"),
                        "xiaoman");
        } else {
            RequestBean xmBean = ResponseParser.parseResponse(xmResponse);
            // split takes a regex, so the pipe is escaped to split on a literal pipe; for a key
            // "a|b", part 0 "a" and part 1 "b" go to NovelSdk.init in that order.
            String[] xmKey = xmBean.getData().get(0).getAppKey().split("\\|");
            // With fewer than two parts NovelSdk is skipped, and the news-feed setup below still runs.
            if (xmKey != null && xmKey.length >= 2)
                NovelSdk.init(AdSdkManager.getInstance().getApplication(), xmKey[0], xmKey[1]);
        }

        //资讯appKey
        String zxResponse = RequestTimeStore.INSTANCE.getZxRequest();
        if (TextUtils.isEmpty(zxResponse)) {
            KeyFetcher.fetchKeys(keyUrl,
                        MetaDataUtils.getMetaData(application, "YYX_SSP_APPKEY"),
                        MetaDataUtils.getMetaData(application, "YYX_SSP_TOKEN"),
                        "yyl");
        } else {
            RequestBean zxBean = ResponseParser.parseResponse(zxResponse);
            // The news key is split on underscore, and its parts go to NewsFeedClient.init in
            // reverse order: for "a_b", "b" is passed first and then "a".
            String[] zxKey = zxBean.getData().get(0).getAppKey().split("_");
            // Returning here ends init, because the news-feed setup is its last step.
            if (zxKey == null || zxKey.length < 2) return;
            NewsFeedClient.init(AdSdkManager.getInstance().getApplication(), zxKey[1], zxKey[0]);
        }
    }
}

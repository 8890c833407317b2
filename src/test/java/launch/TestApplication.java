package launch;

import com.example.lazyrecord.LazyRecordApplication;
import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;

import java.io.IOException;
import java.io.UncheckedIOException;

import app.ads.AdManager;
import server.StubServer;
import vallavel.com.novel.manager.NovelSdk;

/**
 * The app under Robolectric (robolectric.properties): before the app starts, points its server
 * settings at a stand-in server of this JVM, so that what the app fetches at start (keys, news)
 * never reaches a real host. Each test is a fresh install: stored preferences start empty. The start
 * returns once the key bootstrap has started the news, novel and TMS SDKs (3 s at most), so that no
 * test races it.
 */
public class TestApplication extends LazyRecordApplication {
    private static StubServer server;

    @Override
    public void onCreate() {
        synchronized (TestApplication.class) {
            if (server == null) {
                try {
                    server = StubServer.start(0);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        Settings.pointAt(server.url());
        com.blankj.utilcode.util.Utils.init(this);
        app.misc.SpUtils.instances.clear();
        NewsFeedClient news = NewsFeedClient.getInstance();
        news.sdk = null;
        AdManager.initialized = false;
        super.onCreate();
        for (int i = 0; i < 300 && !(AdManager.initialized && NovelSdk.getContext() == this && news.sdk != null); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}

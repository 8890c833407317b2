package launch;

import com.example.lazyrecord.LazyRecordApplication;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.StubServer;

/**
 * The app under Robolectric (robolectric.properties): before the app starts, points its server
 * settings at a stand-in server of this JVM, so that what the app fetches at start (keys, news)
 * never reaches a real host. Each test is a fresh install: stored preferences start empty.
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
        super.onCreate();
    }
}

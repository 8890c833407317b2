/*
 * Starts DownloadServices under Robolectric with a URL on the StubServer, whose FileServer serves
 * game.apk from a temporary folder filled with 300 KB of seeded random bytes. Each test waits,
 * idling the main looper, for either the installer activity or an error notification. It then
 * checks where the saved file lies, its name and bytes, and that no .tmp file remains.
 */
package com.welrelin.liumang.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import ads.sdk.PathUtils;
import launch.Settings;
import server.FileServer;
import server.StubServer;

/** APK downloads from the stand-in file server, in 200 KB ranges. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    /**
     * 300 KB spans two 200 KB ranges, so the download needs more than one request.
     */
    private final byte[] apk = new byte[300 * 1024];
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Settings.pointAt(server.url());
        FileServer.root = folder.getRoot();
        // The fixed seed 7 gives the same bytes on every run.
        new Random(7).nextBytes(apk);
        Files.write(new File(folder.getRoot(), "game.apk").toPath(), apk);
        app = RuntimeEnvironment.getApplication();
        // 1 GB free on the storage the free-space check reads
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadEndsAsApkWithTheServedBytesAndOpensTheInstaller() throws Exception {
        start(server.url() + "files/game.apk");
        // A finished download starts an ACTION_VIEW activity with the APK MIME type on the saved
        // file.
        Intent install = awaitActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertTrue(file.getName().endsWith(".apk"));
        assertEquals(new File(PathUtils.getApkPath(app)), file.getParentFile());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // No .tmp file may be left in the APK folder once the download has completed.
        assertEquals(0, new File(PathUtils.getApkPath(app)).list((d, n) -> n.endsWith(".tmp")).length);
    }

    @Test
    public void rangesWithoutContentDispositionStillDownload() throws Exception {
        // The query asks for range responses without Content-Disposition; the download must still
        // complete with identical bytes.
        start(server.url() + "files/game.apk?disposition=whole");
        File file = new File(awaitActivity().getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void fileLongerThanAnnouncedIsRemovedWithTheCheckError() throws Exception {
        // length=1000 announces far fewer bytes than the 307200 actually served (300 times 1024),
        // so the size check fails.
        start(server.url() + "files/game.apk?length=1000");
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure only shows as a notification, so each poll scans all notifications for the
        // check-error text.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if ("文件校验错误！".equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                    return true;
                }
            }
            return false;
        });
        // The failed file is removed, and the installer is never opened.
        assertEquals(0, new File(PathUtils.getApkPath(app)).list().length);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void start(String url) {
        Intent intent = new Intent(app, DownloadServices.class);
        intent.putExtra("url", url);
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownloadServices.class, intent).create().startCommand(0, 1);
    }

    private Intent awaitActivity() throws Exception {
        // The one-slot array lets the lambda keep the intent; getNextStartedActivity consumes it,
        // so it is read only until found.
        final Intent[] started = new Intent[1];
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            if (started[0] == null) {
                started[0] = shadowOf(app).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Up to 300 polls, 50 ms apart, or about 15 s.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}

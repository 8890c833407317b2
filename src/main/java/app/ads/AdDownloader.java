/*
 * Downloads an ad's APK on a new background thread into the cache's apk folder. A main-looper
 * handler then gets the thread's result message. On success it reports the path, starts watching
 * the package's install, and opens the system installer through a FileProvider URI. A single
 * shared instance serves every call, and each call builds its own handler and thread.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.FileProvider;

import java.io.File;

import app.download.DownloadThread;
import novel.sdk.internal.callback.DownloadCallback;

/**
 * Downloads an ad's app with the app's DownloadThread into the cache, then opens the installer.
 * The callback hears start, finish (with the apk's path) or failure, and the install of the apk's
 * package.
 */
public class AdDownloader {
    private static final AdDownloader INSTANCE = new AdDownloader();

    public static AdDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final Context context, String url, final DownloadCallback callback) {
        File dir = new File(context.getCacheDir(), "apk");
        dir.mkdirs();
        // The name is the URL's last path segment without a trailing .apk, or the URL's hash code
        // when there is no segment; a URL ending in /game.apk saves as apk/game.
        String name = Uri.parse(url).getLastPathSegment();
        name = name == null ? String.valueOf(url.hashCode()) : name.replaceAll("\\.apk$", "");
        // A one-element array lets the handler, which is built before the thread, read the
        // thread's filePath once message 1 arrives.
        final DownloadThread[] thread = new DownloadThread[1];
        // Bound to the main looper, so onFinished, onFailed and the installer launch run on the
        // main thread; what 1 means finished, 2 means failed, and other values are ignored.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String path = thread[0].filePath;
                    callback.onFinished(path);
                    install(context, path, callback);
                } else if (msg.what == 2) {
                    callback.onFailed();
                }
            }
        };
        thread[0] = new DownloadThread(context, handler, url, false, new File(dir, name).getPath(), "");
        // onStart runs before the thread starts, so it comes ahead of either result.
        callback.onStart();
        new Thread(thread[0], "ad-download").start();
    }

    private void install(Context context, String path, final DownloadCallback callback) {
        // When the archive can't be parsed, no install watch is set, but the installer is still
        // opened.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info != null) {
            InstallWatcher.getInstance().watch(info.packageName, callback::onInstalled);
        }
        // The authority is the package name plus .adfiles, which must match a FileProvider whose
        // paths cover the cache's apk folder, or getUriForFile throws.
        Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".adfiles", new File(path));
        // NEW_TASK is needed because the context may not be an Activity; the read grant lets the
        // installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

/*
 * Keeps one pending task per package name and registers itself for package-added broadcasts on the
 * SDK context. Registration happens on the first watch only. When a broadcast names a watched
 * package, that task is removed and run.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import vallavel.com.novel.manager.NovelSdk;

/**
 * Runs a package's task once when the system reports the package installed.
 */
public class InstallWatcher extends BroadcastReceiver {
    private static final InstallWatcher INSTANCE = new InstallWatcher();
    private final Map<String, Runnable> tasks = new HashMap<>();
    private boolean registered;

    public static InstallWatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void watch(String packageName, Runnable onInstalled) {
        // A second watch for the same package replaces the earlier task.
        tasks.put(packageName, onInstalled);
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            NovelSdk.getContext().registerReceiver(this, filter);
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the scheme-specific part of the package: data URI; broadcasts for
        // unwatched packages find no task.
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        Runnable task;
        synchronized (this) {
            // Removing under the lock lets each task run at most once, and the task runs after the
            // lock is released.
            task = tasks.remove(packageName);
        }
        if (task != null) {
            task.run();
        }
    }
}

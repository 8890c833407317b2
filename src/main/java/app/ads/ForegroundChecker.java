/*
 * Detects whether a given app has come to the foreground. waitForApp polls the top package on a
 * background pool thread for up to five seconds after it is called and invokes the callback on
 * that thread once the package matches. AdManager.onDataAdClick calls it only after hasUsageAccess
 * passes and opens openUsageSettings otherwise, because on Android 5.0 and later the polling
 * relies on usage-stats queries, which return nothing without that access.
 */
package app.ads;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import novel.sdk.internal.callback.ActivationCallback;

public class ForegroundChecker {

    /**
     * The shared instance is created when InstanceHolder is first loaded, on the first getInstance
     * call.
     */
    public static class InstanceHolder {
        public static ForegroundChecker INSTANCE = new ForegroundChecker();

        public static ForegroundChecker getInstance() {
            return INSTANCE;
        }
    }

    public ForegroundChecker() {
    }

    public static ForegroundChecker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 监听应用
     *
     * @param context   context
     * @param pkg       package name
     * @param listener  listener
     */
    public void waitForApp(Context context, String pkg, ActivationCallback listener) {
        Logger.log("开始激活");
        final long startTime = System.currentTimeMillis();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                String pkgName = "";
                boolean finishWait = false;
                // Each pass reads the current top package; the loop ends on a match or when more
                // than 5000 ms have passed since the call. With a null listener a match does not
                // end it, so it runs to the timeout.
                while (!finishWait) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        final Context appContext = context.getApplicationContext();
                        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> processes = am
                                .getRunningTasks(1);
                        // Below Android 5.0 the top activity of the most recent task gives the
                        // package.
                        pkgName = processes.get(0).topActivity.getPackageName();
                    } else {
                        final Context appContext = context.getApplicationContext();
                        UsageStatsManager usageStatsManager = (UsageStatsManager) appContext.getSystemService(Context.USAGE_STATS_SERVICE);
                        // The timeout below measures from startTime, captured when waitForApp was
                        // called, not from this query time.
                        long queryTime = System.currentTimeMillis();
                        // 查询最近500毫秒内的程序使用情况
                        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, queryTime - 500, queryTime);
                        if (stats != null && !stats.isEmpty()) {
                            UsageStats topUsage = null;
                            // The entry with the latest last-used time is taken as the foreground
                            // app; e.g. of entries used at t-300 and t-100, the one at t-100 wins.
                            for (UsageStats usage : stats) {
                                if (topUsage == null || topUsage.getLastTimeUsed() < usage.getLastTimeUsed()) {
                                    topUsage = usage;
                                }
                            }
                            pkgName = topUsage.getPackageName();
                            Logger.log("包名", pkgName);
                        } else {
                            Logger.error("数据为空");
                            pkgName = "";
                        }
                    }
                    long now = System.currentTimeMillis();
                    // The timeout is checked before the match, so a match seen after 5000 ms is
                    // not reported.
                    if (now - startTime > 5000) {
                        finishWait = true;
                    } else if (!TextUtils.isEmpty(pkg) && pkg.equals(pkgName)) {
                        if (listener != null) {
                            listener.onActivated();
                            finishWait = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Access is judged by whether a query over the last minute returns any entry, since without
     * access the query comes back empty; below Android 5.0 this answers false, which sends
     * AdManager to the settings screen.
     */
    public boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 在这里检测Usage Access是否开启
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if(usm == null) {
                return false;
            }
            long now = System.currentTimeMillis();
            //获取60秒内的应用数据
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 1000 * 60, now);
            return stats.size() != 0;
        }
        return false;
    }

    public void openUsageSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        context.startActivity(intent);
    }
}

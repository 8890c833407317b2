/*
 * Wraps the ad SDK: initialisation, splash and video ads, a timed trial task, and data ads whose
 * download and install the app drives itself. loadDataAd stores the SDK manager, and its listener
 * stores the loaded entity, in the static maps under the same key; onDataAdClick looks both up by
 * the key in the click JSON, so the load must have succeeded first. A package marked 1 in
 * positions switches the next click from downloading to waiting for the app to open.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.tencent.tmsecure.dksdk.ad.DkAdManage;
import com.tencent.tmsecure.dksdk.ad.DkAdOnDataManage;
import com.tencent.tmsecure.dksdk.ad.DkSplashAdManage;
import com.tmsdk.module.ad.StyleAdEntity;

import vallavel.com.novel.bean.DkTmClickBean;
import vallavel.com.novel.bean.ReportBean;
import vallavel.com.novel.bean.WebParamsTaBean;

import java.util.HashMap;
import java.util.Map;

import novel.sdk.internal.callback.ActivationCallback;
import novel.sdk.internal.net.Endpoints;

public class AdManager {

    public static HashMap<String, DkAdOnDataManage> managers = new HashMap<>();
    /**
     * Package name mapped to 1 once InstallWatcher sees that package installed; packages never
     * installed this way have no entry.
     */
    public static HashMap<String, Integer> positions = new HashMap<>();
    public static HashMap<String, StyleAdEntity> entities = new HashMap<>();
    public static volatile boolean initialized;

    public static HashMap getEntityMap() {
        return entities;
    }

    public static boolean isAdValid(DkAdOnDataManage manage, StyleAdEntity entity) {
        return isManageAvailable(manage, entity);
    }

    /**
     * initialized keeps the boolean returned by the second SDK call, and the milliseconds that
     * call took are logged.
     */
    public static void initSdk(Context context) {
        g.m.d_2.a(true);
        long start = System.currentTimeMillis();
        initialized = g.m.d_2.a(context, new TmsServerConfig());
        long end = System.currentTimeMillis();
        Logger.debug("DkUtils", "init");
        Logger.log("DkUtils", "DkUtils", "TMSDK init spend =" + (end - start));
        Logger.log("DkUtils", "DkUtils", "init result =" + initialized);
    }

    public static void requestVideoAd(Context context, String params, final AdEventListener listener) {
        Logger.debug("DkUtils", "requestVideoAd");
        DkAdManage dkAdManage = new DkAdManage(context);
        // The report map built from params travels with the listener, so every show, play and
        // click of this video ad is reported with it.
        Map reportMap = ReportBean.getReportMap(params);
        dkAdManage.loadTmAdById(Endpoints.TMS_AD_ID, 104, new AdDownloadListener(reportMap, listener), AppConfig.getUserId());
    }

    public static void requestSplashAd(Context context, SplashCallback callback) {
        Logger.debug("DkUtils", "requestDialog");
        DkSplashAdManage manage = new DkSplashAdManage(context, "plque");
        manage.loadSplashAd(Endpoints.TMS_AD_ID, 103, new SplashListenerAdapter(callback));
    }

    public static void requestReward(Context context, String params, TaskCallback callback) {
        // Gson yields null for empty input, which skips the request without calling back;
        // rewardNum must be a decimal integer or Integer.valueOf throws, and taskTime is cut to
        // int.
        WebParamsTaBean bean = new Gson().fromJson(params, WebParamsTaBean.class);
        if (bean != null) {
            String rewardNum = bean.rewardNum;
            long taskTime = bean.taskTime;// 试玩时长
            String userId = bean.userId;
            String coinName = bean.coinName;
            String s = ParamUtil.wrap(userId);
            DkAdManage manage = new DkAdManage(context);
            manage.toGameDay(Endpoints.TMS_AD_ID, 10, Integer.valueOf(rewardNum), coinName, (int) taskTime, new TrialTaskListener(callback, context), s);
        }
    }

    public static void loadDataAd(Context context, String key, AdDataCallback callback) {
        DkAdOnDataManage manage = new DkAdOnDataManage(context.getApplicationContext());
        // Quotes are stripped before both uses, so "\"k1\"" becomes k1 as the key of the manager
        // map and of the entity map filled by AdDataLoadListener. An empty key stores no manager,
        // so no click can use that ad.
        if (!TextUtils.isEmpty(key)) {
            if (key.contains("\"")) {
                key = key.replaceAll("\"", "");
            }
            managers.put(key, manage);
        }
        manage.loadTmAdById(Endpoints.TMS_AD_ID, 103, new AdDataLoadListener(callback, key));
    }

    public static void onDataAdClick(Activity activity, String params, TaskCallback callback) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        DkTmClickBean bean = new Gson().fromJson(params, DkTmClickBean.class);
        if (bean == null) {
            return;
        }
        String downLoadKey = bean.downLoadKey;
        StyleAdEntity entity = entities.get(downLoadKey);
        if (entity == null || TextUtils.isEmpty(downLoadKey)) {
            return;
        }
        String packageName = entity.q;
        String downUrl = entity.k;
        DkAdOnDataManage manage = managers.get(downLoadKey);
        if (manage == null) {
            return;
        }

        // Click and download are reported to the SDK before any branch, so they are sent even when
        // the package is already installed and nothing is downloaded.
        manage.onDataAdClick(entity);
        manage.onDataAdDown(entity);
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(downUrl)) {
            // 先判断是否已安装
            if (positions.get(packageName) != null && positions.get(packageName) == 1) {
                // Only a package marked 1 and still on the device takes this path: with usage
                // access the code waits up to five seconds for it to reach the foreground and then
                // reports activation; without access the settings screen opens and nothing is
                // reported. A marked package since removed falls through and is downloaded again.
                if (PackageUtil.isInstalled(activity, packageName)) {
                    if (ForegroundChecker.getInstance().hasUsageAccess(activity)) {
                        ForegroundChecker.getInstance().waitForApp(activity, packageName, new ActivationCallback() {
                            @Override
                            public void onActivated() {
                                Logger.log("DkUtils", "激活成功");
                                if (activity != null) {
                                    // onActivated runs on ForegroundChecker's pool thread, so the
                                    // SDK call is moved to the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isManageAvailable(manage, entity)) {
                                                manage.onAdDataAppActive(entity);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        ForegroundChecker.getInstance().openUsageSettings(activity);
                    }
                    return;
                }
            }
            // The watcher is registered before the download starts, so the install marks the
            // package for the next click.
            InstallWatcher.getInstance().watch(packageName, () -> {
                positions.put(packageName, 1);
                Logger.log("DkUtils", "安装完成");
            });
            // 开始下载
            AdDownloader.getInstance().download(activity.getApplicationContext(), downUrl, new InstallCallback(manage, entity, callback));
        } else {
            Logger.error("DkUtils", packageName + "", downUrl + "");
        }
    }

    public static boolean isManageAvailable(DkAdOnDataManage manage, StyleAdEntity entity) {
        return manage != null && entity != null;
    }

    /**
     * start, shown and played are empty, while onAdSuccess and onAdFail throw a
     * NullPointerException unless a subclass overrides them, as AdCallbackAdapter does.
     */
    public static class AdEventListener {
        public void onStart() {
        }

        public void onAdSuccess() {
            throw null;
        }

        public void onAdFail() {
            throw null;
        }

        public void onAdShowed() {
        }

        public void onAdPlayed() {
        }
    }

    public interface AdDataCallback {
        void onSuccess(String content);

        void onFail();
    }

    public interface TaskCallback {
        void onSuccess();

        void onFail();
    }

    public interface SplashCallback {
        void onAdShown(View view);

        void onAdClick();

        void onAdClose();

        void onNoAd();
    }
}

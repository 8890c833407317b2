/*
 * Bridges the SDK's download-ad events for the video ad requested by AdManager.requestVideoAd to
 * an AdEventListener. Show, play and click each post the report map through EventReporter with
 * codes "5", "6" and "7" before calling onAdShowed, onAdPlayed or onStart. Closing the ad counts
 * as success and a load failure as failure; download-finished and installed are only logged, and
 * awakening does nothing.
 */
package app.ads;

import com.tencent.tmsecure.dksdk.util.DkAppDownloadListener;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.Map;

import novel.sdk.internal.net.EventReporter;

public final class AdDownloadListener implements DkAppDownloadListener {

    public final Map extras;
    public final AdManager.AdEventListener callback;

    public AdDownloadListener(Map extras, AdManager.AdEventListener callback) {
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public void onAdClick(String packageName, String downUrl) {
        Logger.log("DkUtils", "onAdClick", packageName, downUrl);

        // The report is sent before the listener runs, so it goes out even when callback is null.
        EventReporter.report(extras, "7");
        if (callback != null) callback.onStart();
    }

    @Override
    public void onClosed(String taskId, boolean isForceClosed, String packageName, String extra) {
        Logger.log("DkUtils", "onClosed", taskId, isForceClosed, packageName, extra);
        Logger.debug("DkUtils", "onClosed");

        // isForceClosed is not consulted, so a force-closed ad still reaches onAdSuccess.
        if (callback != null) callback.onAdSuccess();
    }

    @Override
    public void onDownloadFinished(String taskId, String packageName) {
        Logger.log("DkUtils", "onDownloadFinished", taskId, packageName);
    }

    @Override
    public void onInstalled(String taskId, String packageName) {
        Logger.log("DkUtils", "onInstalled", taskId, packageName);
    }

    @Override
    public void onAwakened(StyleAdEntity styleAdEntity, int adType) {

    }

    @Override
    public void onLoadFail(String message, String appId) {
        Logger.log("DkUtils", "onLoadFail", message, appId);
        if (callback != null) callback.onAdFail();
    }

    @Override
    public void onPlayed(String taskId) {
        Logger.log("onPlayed---" + taskId);
        EventReporter.report(extras, "6");
        if (callback != null) callback.onAdPlayed();
    }

    @Override
    public void onShow(String taskId, String packageName) {
        Logger.debug("DkUtils", "onShow");
        Logger.log("DkUtils", "onShow---" + taskId + "---" + packageName);

        EventReporter.report(extras, "5");
        if (callback != null) callback.onAdShowed();
    }
}

package app.ads;

import com.tencent.tmsecure.dksdk.util.DkAppDownloadListener;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.Map;

import novel.sdk.internal.net.EventReporter;

/**
 * Video ad events. Click posts event "7", show posts "5" and played posts "6" through
 * EventReporter, and each is then forwarded to the AdEventListener.
 */
public final class AdDownloadListener implements DkAppDownloadListener {

    public final Map extras;
    public final AdManager.AdEventListener callback;

    public AdDownloadListener(Map extras, AdManager.AdEventListener callback) {
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public void onAdClick(String downFlag, String shakeSpeed) {
        Logger.log("DkUtils", "onAdClick", downFlag, shakeSpeed);

        EventReporter.report(extras, "7");
        if (callback != null) callback.onStart();
    }

    @Override
    public void onClosed(String taskId, boolean isForceClosed, String downFlag, String shakeSpeed) {
        Logger.log("DkUtils", "onClosed", taskId, isForceClosed, downFlag, shakeSpeed);
        Logger.debug("DkUtils", "onClosed");

        // Closing the ad counts as success. The base AdEventListener.onAdSuccess and onAdFail
        // throw, so the listener passed in must override them.
        if (callback != null) callback.onAdSuccess();
    }

    @Override
    public void onDownloadFinished(String taskId, String downFlag) {
        Logger.log("DkUtils", "onDownloadFinished", taskId, downFlag);
    }

    @Override
    public void onInstalled(String taskId, String packageName) {
        Logger.log("DkUtils", "onInstalled", taskId, packageName);
    }

    @Override
    public void onAwakened(StyleAdEntity styleAdEntity, int adType) {

    }

    @Override
    public void onLoadFail(String downFlag, String shakeSpeed) {
        Logger.log("DkUtils", "onLoadFail", downFlag, shakeSpeed);
        if (callback != null) callback.onAdFail();
    }

    @Override
    public void onPlayed(String s) {
        Logger.log("onPlayed---" + s);
        EventReporter.report(extras, "6");
        if (callback != null) callback.onAdPlayed();
    }

    @Override
    public void onShow(String taskId, String downFlag) {
        Logger.debug("DkUtils", "onShow");
        Logger.log("DkUtils", "onShow---" + taskId + "---" + downFlag);

        EventReporter.report(extras, "5");
        if (callback != null) callback.onAdShowed();
    }
}

/*
 * Adapts the SDK's splash listener to AdManager.SplashCallback. The view reaches the callback from
 * onLoadSuccess, not from onAdShow; a load failure and an empty load both become onNoAd; clicks
 * and closes pass straight through.
 */
package app.ads;

import android.view.View;

import com.tencent.tmsecure.dksdk.listener.SplashInteractionListener;
import com.tmsdk.module.ad.StyleAdEntity;

public final class SplashListenerAdapter implements SplashInteractionListener {

    public final AdManager.SplashCallback callback;

    public SplashListenerAdapter(AdManager.SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdShow() {
        Logger.log("DkUtils", "onAdShow");
    }

    @Override
    public void onAdClicked() {
        Logger.log("DkUtils", "onAdClicked");
        if (callback != null) callback.onAdClick();
    }

    @Override
    public void onAdClose() {
        Logger.log("DkUtils", "onAdClose");
        if (callback != null) callback.onAdClose();
    }

    /**
     * Skip and time-over are only logged; the callback learns of the end of the ad only through
     * onAdClose.
     */
    @Override
    public void onAdSkip() {
        Logger.log("DkUtils", "onAdSkip");
    }

    @Override
    public void onAdTimeOver() {
        Logger.log("DkUtils", "onAdTimeOver");
    }

    @Override
    public void onLoadFail(String message) {
        Logger.debug("DkUtils", "onLoadFail", message);
        Logger.log("DkUtils", "onLoadFail", message);
        if (callback != null) callback.onNoAd();
    }

    @Override
    public void onLoadEmpty() {
        Logger.debug("DkUtils", "onLoadEmpty");
        Logger.log("DkUtils", "onLoadEmpty");
        if (callback != null) callback.onNoAd();
    }

    /**
     * Receiving the view here is what counts as shown, so SplashAdListener reports the show when
     * the ad loads.
     */
    @Override
    public void onLoadSuccess(StyleAdEntity entity, View view) {
        Logger.debug("DkUtils", "onLoadSuccess");
        Logger.log("DkUtils", "onLoadSuccess");
        if (callback != null) callback.onAdShown(view);
    }

    @Override
    public void DownloadCompleted(String appName) {

    }
}

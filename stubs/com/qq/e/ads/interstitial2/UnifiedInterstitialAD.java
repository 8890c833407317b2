/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import adstub.AdStubView;

/** An interstitial: loadAD answers onADReceive, show puts the ad view in a dialog, its close mark closes it. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String appId;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * These video settings are ignored in this stub, while the SDK applies them to video
     * interstitials.
     */
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        AdStubView.later(() -> {
            if (listener == null) {
                return;
            }
            if (AdStubView.isBlank(appId) || AdStubView.isBlank(posId)) {
                listener.onNoAD(AdError.missingIds());
                return;
            }
            loaded = true;
            listener.onADReceive();
        });
    }

    public void show(Activity host) {
        if (!loaded || listener == null || dialog != null) {
            return;
        }
        final UnifiedInterstitialADListener l = listener;
        dialog = new Dialog(host != null ? host : activity);
        dialog.setContentView(new AdStubView(dialog.getContext(), posId, "×")
                .onClick(l::onADClicked)
                .onClose(() -> {
                    close();
                    l.onADClosed();
                })
                .onShow(l::onADExposure));
        dialog.setCancelable(false);
        dialog.show();
        l.onADOpened();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void destroy() {
        close();
        listener = null;
    }
}

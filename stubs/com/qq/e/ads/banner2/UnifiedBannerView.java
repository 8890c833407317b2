/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adstub.AdStubView;

/** A banner: loadAD fills it with the ad view; the close mark empties it. */
public class UnifiedBannerView extends FrameLayout {
    private final String appId;
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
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
            listener.onADReceive();
            removeAllViews();
            addView(new AdStubView(getContext(), posId, "×")
                    .onClick(() -> listener.onADClicked())
                    .onClose(() -> {
                        removeAllViews();
                        listener.onADClosed();
                    })
                    .onShow(() -> listener.onADExposure()));
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}

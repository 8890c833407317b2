/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adstub.AdStubView;

/** A splash: the ad view with a skip mark, counting down from fetchDelay (5 s when 0) by ticks of a second. */
public class SplashAD {
    private static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;
    private final long showMillis;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        this.showMillis = fetchDelay > 0 ? fetchDelay : SHOW_MILLIS;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdStubView.later(() -> {
            if (AdStubView.isBlank(appId) || AdStubView.isBlank(posId)) {
                listener.onNoAD(AdError.missingIds());
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            container.removeAllViews();
            container.addView(new AdStubView(activity, posId, "跳过")
                    .onClick(listener::onADClicked)
                    .onClose(this::dismiss)
                    .onShow(() -> {
                        listener.onADExposure();
                        tick(showMillis);
                    }));
            listener.onADPresent();
        });
    }

    private void tick(long left) {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        AdStubView.laterBy(() -> tick(left - 1000), 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}

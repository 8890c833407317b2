/* Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adstub.AdStubView;

import java.util.ArrayList;
import java.util.List;

/** The ad loader; each load answers later on the main thread, with an error when the app id or slot id is missing. */
public class TTAdNative {
    static final int ERROR_MISSING_ID = 40006;

    private final Context context;
    private final String appId;

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private boolean failed(AdSlot slot, ErrorListener listener) {
        // Only a blank app id or slot id fails a load in this stub; the SDK's loads can also fail
        // on network errors or when no ad is filled.
        if (AdStubView.isBlank(appId) || AdStubView.isBlank(slot.getCodeId())) {
            listener.onError(ERROR_MISSING_ID, "app id or code id is empty");
            return true;
        }
        return false;
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, boolean interaction) {
        AdStubView.later(() -> {
            if (failed(slot, listener)) {
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Math.max makes every load in this stub return exactly adCount ads, and at least one;
            // the SDK may return fewer.
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context, slot, interaction));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        AdStubView.later(() -> {
            if (!failed(slot, listener)) {
                listener.onBannerAdLoad(new TTBannerAd(context, slot.getCodeId()));
            }
        });
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        AdStubView.later(() -> {
            if (!failed(slot, listener)) {
                listener.onInteractionAdLoad(new TTInteractionAd(slot.getCodeId()));
            }
        });
    }

    /** The stand-in answers at once, so timeoutMillis never runs out. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        AdStubView.later(() -> {
            if (!failed(slot, listener)) {
                listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId()));
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener extends ErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}

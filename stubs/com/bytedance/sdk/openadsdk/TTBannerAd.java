/* Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.AdStubView;

/** A banner (not template): its view carries the slot id; its close mark opens the plain reason chooser. */
public class TTBannerAd {
    private final AdStubView view;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTBannerAd(Context context, String codeId) {
        view = new AdStubView(context, codeId, "×");
        view.onClick(() -> {
            if (listener != null) {
                listener.onAdClicked(view, getInteractionType());
            }
        }).onClose(() -> {
            if (dislikeCallback != null) {
                AdStubView.choose(view.getContext(), TTNativeExpressAd.names(TTNativeExpressAd.reasons()), (position, value) -> {
                    if (position < 0) {
                        dislikeCallback.onCancel();
                    } else {
                        dislikeCallback.onSelected(position, value);
                    }
                });
            }
        });
    }

    public View getBannerView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        view.onShow(() -> listener.onAdShow(view, getInteractionType()));
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}

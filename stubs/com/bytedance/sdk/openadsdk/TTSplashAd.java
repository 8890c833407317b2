/* Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.AdStubView;

/** A splash: its view carries the slot id and a skip mark, and its time is over 5 s after it is shown. */
public class TTSplashAd {
    private static final long SHOW_MILLIS = 5000;

    private final AdStubView view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context, String codeId) {
        view = new AdStubView(context, codeId, "跳过");
        view.onClick(() -> {
            if (listener != null) {
                listener.onAdClicked(view, getInteractionType());
            }
        }).onClose(() -> end(true));
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        view.onShow(() -> {
            listener.onAdShow(view, getInteractionType());
            AdStubView.laterBy(() -> end(false), SHOW_MILLIS);
        });
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    private void end(boolean skipped) {
        if (ended || listener == null) {
            return;
        }
        ended = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}

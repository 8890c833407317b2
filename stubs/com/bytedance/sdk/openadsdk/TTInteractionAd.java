/* Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;

import adstub.AdStubView;

/** An interstitial (not template): showInteractionAd puts its view in a dialog; the close mark dismisses it. */
public class TTInteractionAd {
    private final String codeId;
    private AdInteractionListener listener;
    private Dialog dialog;

    TTInteractionAd(String codeId) {
        this.codeId = codeId;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showInteractionAd(Activity activity) {
        if (dialog != null) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new AdStubView(activity, codeId, "×")
                .onClick(() -> {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                })
                .onClose(() -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onAdDismiss();
                    }
                })
                .onShow(() -> {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }));
        dialog.show();
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();
    }
}

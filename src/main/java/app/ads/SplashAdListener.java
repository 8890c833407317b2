/*
 * Turns splash events into report posts and AdCallback calls: a shown ad reports a show and hands
 * its view to onViewReady, a click reports a click and then finishes like a close with onSuccess,
 * and no ad calls onFail.
 */
package app.ads;

import android.view.View;

import java.util.Map;

public final class SplashAdListener implements AdManager.SplashCallback {

    public final Map extras;
    public final AdActions.AdCallback callback;

    public SplashAdListener(Map extras, AdActions.AdCallback callback) {
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public void onAdShown(View view) {
        AdActions.reportShow(extras);
        if (callback != null) {
            callback.onViewReady(view);
        }
    }

    @Override
    public void onAdClick() {
        AdActions.reportClick(extras);
        onAdClose();
    }

    @Override
    public void onAdClose() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onNoAd() {
        if (callback != null) {
            callback.onFail();
        }
    }
}

/*
 * Passes video-ad success and failure from the AdManager listener on to an AdActions.AdCallback,
 * skipping a null callback; start, shown and played keep the base class's empty bodies.
 */
package app.ads;

public final class AdCallbackAdapter extends AdManager.AdEventListener {

    public final AdActions.AdCallback callback;

    public AdCallbackAdapter(AdActions.AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdSuccess() {
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void onAdFail() {
        if (callback != null) callback.onFail();
    }
}

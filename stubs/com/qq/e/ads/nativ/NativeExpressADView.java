/* Stand-in for the Tencent GDT ad SDK (com.qq.e), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdStubView;

/** One feed ad: render() fills it with the ad view; the close mark empties it. */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        AdStubView view = new AdStubView(getContext(), posId, "×")
                .onClick(() -> listener.onADClicked(this))
                .onClose(() -> {
                    removeAllViews();
                    listener.onADClosed(this);
                });
        addView(view);
        listener.onRenderSuccess(this);
        view.onShow(() -> listener.onADExposure(this));
    }

    public void destroy() {
        removeAllViews();
    }
}

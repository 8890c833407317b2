/*
 * Stand-in for the TMS ad SDK's splash/banner loader (com.tencent.tmsecure.dksdk.ad): asks the
 * stand-in server for one ad and hands its view to the listener. The view shows the ad's title
 * (click: onAdClicked) and a button: "跳过" on a splash (onAdSkip), "关闭" elsewhere (onAdClose).
 * A splash ends with onAdTimeOver after its countdown. Showing the view reports onAdShow.
 */
package com.tencent.tmsecure.dksdk.ad;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmsecure.dksdk.listener.SplashInteractionListener;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

public class DkSplashAdManage {
    private final Context context;
    private final String kind;

    public DkSplashAdManage(Context context, String kind) {
        this.context = context;
        this.kind = kind;
    }

    public void loadSplashAd(String appId, int lifecode, final SplashInteractionListener listener) {
        TmsClient.load(kind, appId, lifecode, new TmsClient.Result() {
            @Override
            public void onAds(List<StyleAdEntity> ads) {
                if (ads.isEmpty()) {
                    listener.onLoadEmpty();
                    return;
                }
                StyleAdEntity entity = ads.get(0);
                listener.onLoadSuccess(entity, view(entity, listener));
            }

            @Override
            public void onError(String message) {
                listener.onLoadFail(message);
            }
        });
    }

    private View view(final StyleAdEntity entity, final SplashInteractionListener listener) {
        final boolean splash = "splash".equals(kind);
        final boolean[] over = new boolean[1];
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(entity.mMainTitle);
        title.setOnClickListener(v -> {
            TmsClient.report("click", entity);
            listener.onAdClicked();
        });
        Button button = new Button(context);
        button.setText(splash ? "跳过" : "关闭");
        button.setOnClickListener(v -> {
            over[0] = true;
            TmsClient.report(splash ? "skip" : "close", entity);
            if (splash) {
                listener.onAdSkip();
            } else {
                listener.onAdClose();
            }
        });
        layout.addView(title);
        layout.addView(button);
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                TmsClient.report("show", entity);
                listener.onAdShow();
                if (splash) {
                    TmsClient.MAIN.postDelayed(() -> {
                        if (!over[0]) {
                            over[0] = true;
                            listener.onAdTimeOver();
                        }
                    }, entity.mDuration * 1000L);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return layout;
    }
}

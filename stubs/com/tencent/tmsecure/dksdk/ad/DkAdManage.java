/*
 * Stand-in for the TMS ad SDK's ad manager (com.tencent.tmsecure.dksdk.ad): video ads and trial
 * tasks from the stand-in server, each shown in a dialog over the given activity.
 * Video: shown (onShow), played after its duration (onPlayed), closed by its button (onClosed).
 * Trial task: shown (onShow); "试玩" (onAdClick) starts the trial, which is done (onAwakened) after
 * taskTime seconds; closing before that ends it (onClosed).
 */
package com.tencent.tmsecure.dksdk.ad;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmsecure.dksdk.util.DkAppDownloadListener;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

public class DkAdManage {
    private final Context context;

    public DkAdManage(Context context) {
        this.context = context;
    }

    public void loadTmAdById(String appId, int lifecode, final DkAppDownloadListener listener, String userId) {
        load("video", appId, lifecode, listener, entity -> {
            final boolean[] played = new boolean[1];
            final Dialog dialog = dialog(entity, "关闭", listener);
            Button close = dialog.findViewById(android.R.id.button1);
            close.setOnClickListener(v -> {
                TmsClient.report("close", entity);
                dialog.dismiss();
                listener.onClosed(entity.mUniqueKey, !played[0], entity.q, "");
            });
            dialog.setOnShowListener(d -> {
                TmsClient.report("show", entity);
                listener.onShow(entity.mUniqueKey, entity.q);
                TmsClient.MAIN.postDelayed(() -> {
                    if (dialog.isShowing()) {
                        played[0] = true;
                        TmsClient.report("played", entity);
                        listener.onPlayed(entity.mUniqueKey);
                    }
                }, entity.mDuration * 1000L);
            });
            dialog.show();
        });
    }

    public void toGameDay(String appId, final int lifecode, int rewardNum, String coinName, final int taskTime,
                          final DkAppDownloadListener listener, String extra) {
        load("task", appId, lifecode, listener, entity -> {
            final Dialog dialog = dialog(entity, "关闭", listener);
            TextView offer = new TextView(context);
            offer.setText("试玩" + taskTime + "秒得" + rewardNum + coinName);
            Button start = new Button(context);
            start.setText("试玩");
            LinearLayout layout = dialog.findViewById(android.R.id.widget_frame);
            layout.addView(offer);
            layout.addView(start);
            start.setOnClickListener(v -> {
                v.setEnabled(false);
                TmsClient.report("click", entity);
                listener.onAdClick(entity.q, entity.k);
                TmsClient.MAIN.postDelayed(() -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        TmsClient.report("awakened", entity);
                        listener.onAwakened(entity, lifecode);
                    }
                }, taskTime * 1000L);
            });
            dialog.findViewById(android.R.id.button1).setOnClickListener(v -> {
                TmsClient.report("close", entity);
                dialog.dismiss();
                listener.onClosed(entity.q, false, "", "");
            });
            dialog.setOnShowListener(d -> {
                TmsClient.report("show", entity);
                listener.onShow(entity.q, entity.k);
            });
            dialog.show();
        });
    }

    private interface Shown {
        void show(StyleAdEntity entity);
    }

    private void load(String kind, final String appId, int lifecode, final DkAppDownloadListener listener, final Shown shown) {
        TmsClient.load(kind, appId, lifecode, new TmsClient.Result() {
            @Override
            public void onAds(List<StyleAdEntity> ads) {
                if (ads.isEmpty()) {
                    listener.onLoadFail("no ad", appId);
                } else {
                    shown.show(ads.get(0));
                }
            }

            @Override
            public void onError(String message) {
                listener.onLoadFail(message, appId);
            }
        });
    }

    /** A dialog with the ad's title (click: onAdClick) and a button (android.R.id.button1). */
    private Dialog dialog(final StyleAdEntity entity, String button, final DkAppDownloadListener listener) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setId(android.R.id.widget_frame);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(entity.mMainTitle);
        title.setOnClickListener(v -> {
            TmsClient.report("click", entity);
            listener.onAdClick(entity.q, entity.k);
        });
        Button close = new Button(context);
        close.setId(android.R.id.button1);
        close.setText(button);
        layout.addView(title);
        layout.addView(close);
        dialog.setContentView(layout);
        return dialog;
    }
}

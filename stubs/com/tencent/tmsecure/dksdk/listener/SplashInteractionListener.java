/*
 * Stand-in for the TMS ad SDK's splash/banner listener (com.tencent.tmsecure.dksdk): the events
 * the stand-in DkSplashAdManage reports.
 */
package com.tencent.tmsecure.dksdk.listener;

import android.view.View;

import com.tmsdk.module.ad.StyleAdEntity;

public interface SplashInteractionListener {
    void onLoadSuccess(StyleAdEntity entity, View adView);

    void onLoadEmpty();

    void onLoadFail(String errorMsg);

    void onAdShow();

    void onAdTimeOver();

    void onAdSkip();

    void onAdClose();

    void onAdClicked();

    /** An app the ad offers finished downloading; not every listener takes it. */
    default void DownloadCompleted(String appName) {
    }
}

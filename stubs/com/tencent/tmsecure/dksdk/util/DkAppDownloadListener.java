/*
 * Stand-in for the TMS ad SDK's video/trial-task listener (com.tencent.tmsecure.dksdk): the events
 * the stand-in DkAdManage reports (show, click, played, closed, awakened: trial done, load failure).
 */
package com.tencent.tmsecure.dksdk.util;

import com.tmsdk.module.ad.StyleAdEntity;

public interface DkAppDownloadListener {
    void onAdClick(String packageName, String downUrl);

    void onShow(String taskId, String packageName);

    void onDownloadFinished(String taskId, String packageName);

    void onInstalled(String taskId, String packageName);

    void onAwakened(StyleAdEntity entity, int type);

    void onClosed(String taskId, boolean isForceClosed, String packageName, String extra);

    void onLoadFail(String message, String appId);

    void onPlayed(String taskId);
}

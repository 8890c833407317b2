/*
 * Receives download progress for a data-ad APK started by AdManager.onDataAdClick. A finished
 * download is reported to the SDK with the APK path and then signalled as success, so success
 * means downloaded, not installed; an install is reported to the SDK only. Start and failure do
 * nothing, so a failed download never reaches the callback.
 */
package app.ads;

import com.tencent.tmsecure.dksdk.ad.DkAdOnDataManage;
import com.tmsdk.module.ad.StyleAdEntity;

import novel.sdk.internal.callback.DownloadCallback;

public final class InstallCallback implements DownloadCallback {

    public final DkAdOnDataManage manage;
    public final StyleAdEntity entity;
    public final AdManager.TaskCallback callback;

    public InstallCallback(DkAdOnDataManage manage, StyleAdEntity entity, AdManager.TaskCallback callback) {
        this.manage = manage;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished(String apkPath) {
        if (AdManager.isAdValid(manage, entity)) {
            manage.onDataAdDownFinished(entity, apkPath);
        }
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void onInstalled() {
        if (AdManager.isAdValid(manage, entity)) {
            manage.onAdDataInstalled(entity);
        }
    }

    @Override
    public void onFailed() {

    }
}

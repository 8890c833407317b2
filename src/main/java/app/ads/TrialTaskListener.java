/*
 * Listens to the timed trial task started by AdManager.requestReward. Only onAwakened counts as
 * completion: it shows a toast through the stored context and calls onSuccess, while a load
 * failure calls onFail. Click, show, download, install and close only log or do nothing, so
 * closing the task early never reaches the callback.
 */
package app.ads;

import android.content.Context;

import com.tencent.tmsecure.dksdk.util.DkAppDownloadListener;
import com.tmsdk.module.ad.StyleAdEntity;

public final class TrialTaskListener implements DkAppDownloadListener {

    public final AdManager.TaskCallback callback;
    public final Context context;

    public TrialTaskListener(AdManager.TaskCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onAdClick(String pkgName, String adServer) {

    }

    @Override
    public void onShow(String pkgName, String downloadUrl) {
        Logger.log("DkUtils", "onShow", pkgName, downloadUrl);
    }

    @Override
    public void onDownloadFinished(String pkgName, String downloadUrl) {

    }

    @Override
    public void onInstalled(String pkgName, String downloadUrl) {

    }

    @Override
    public void onAwakened(StyleAdEntity entity, int type) {
        ToastUtil.show(context,"试玩成功");
        if (callback != null) callback.onSuccess();
    }

    /**
     * isActive is not consulted; a close leaves the callback untouched either way.
     */
    @Override
    public void onClosed(String pkgName, boolean isActive, String downFlag, String shakeSpeed) {
        Logger.log("DkUtils", "onClose");
    }

    @Override
    public void onLoadFail(String pkgName, String adServer) {
        Logger.log("DkUtils", "onLoadFail", pkgName, adServer);
        if (callback != null) callback.onFail();
    }


    @Override
    public void onPlayed(String s) {
        Logger.log("DkUtils", "onPlayed", s);
    }

}

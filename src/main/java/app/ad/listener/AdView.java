package app.ad.listener;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * One rendered ad, with its type, root view, show/click/close events and download progress.
 */
public interface AdView {

    int getType();

    void render();

    View getView();

    void setAdListener(AdListener listener);

    void setDownloadListener(DownloadListener downloadListener);

    /** The GDT feed view loaded for this slot (GdtFeedHelper). */
    void setNativeExpressADView(NativeExpressADView nativeExpressADView);

    interface AdListener {

        void onAdShow(AdView adView);

        void onAdShowError(int err, String msg);

        void onAdClicked(View view, AdView adView);

        void onAdClose(AdView adView);

    }

    /**
     * Download callbacks carry the total and current bytes, the file name and the app name, as the
     * CSJ download listener hands them on. onDownloadFinished has no current bytes.
     */
    interface DownloadListener {
        void onClickDownload();

        void onInstalled(String fileName, String appName);

        void onDownloading(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);
    }
}

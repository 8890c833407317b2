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
     * Progress callbacks carry a download id and file path. onDownloadFinished has no id.
     */
    interface DownloadListener {
        void onClickDownload();

        void onInstalled(String str, String str1);

        void onDownloading(long id, long total, String fileName, String path);

        void onDownloadPaused(long id, long current, String fileName, String path);

        void onDownloadFinished(long total, String fileName, String path);

        void onDownloadFailed(long id, long current, String fileName, String path);
    }
}

package novel.sdk.internal.callback;

/**
 * Progress of an app download (AdDownloader): started, finished with the file's path, installed,
 * failed.
 */
public interface DownloadCallback {
    void onStart();

    void onFinished(String apkPath);

    void onInstalled();

    void onFailed();
}

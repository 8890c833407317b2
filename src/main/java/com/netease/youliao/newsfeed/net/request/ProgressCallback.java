/*
 * Extends RequestCallback with progress reports as current and total counts, and a notice when a
 * downloaded file is ready.
 */
package com.netease.youliao.newsfeed.net.request;

import java.io.File;

public interface ProgressCallback extends RequestCallback {
    void onProgress(ApiRequest request, long current, long total);
    void onDownloaded(File file, ApiRequest request);
}

package com.netease.youliao.newsfeed.net.request;

import java.io.File;

/**
 * Adds progress updates (current of total) and a notice for a finished file.
 */
public interface ProgressCallback extends Callback2 {
    void onProgress(Request2 tRequest, long current, long total);
    void onDownloaded(File file, Request2 tRequest);
}

/*
 * Callbacks for a file download: the finished file, progress, and failure.
 */
package com.netease.youliao.newsfeed.remote.response;

import java.io.File;

public interface NNFDownloadRequestListener {

	void onDownloadSuccess(File file);
	
	void onDownloadProgressUpdate(long currentProgress, long maxProgress);
	
	void onDownloadFailure(Exception e);
}

/*
 * Downloads a URL into a ".tmp" file beside the target, then renames it to ".apk" after a length
 * check, reporting to a Handler. run() calls download() and then finish(). download() probes the
 * URL for Content-Length and Accept-Ranges. It then either streams the whole body through
 * readStream or resumes from the temp file's current length in byte ranges through downloadRange.
 * The finished flag set along those paths decides whether finish() sends status 1 (done) or 2
 * (failed). Progress and pause messages use status 3 and go out at most once every 5 seconds.
 */
package app.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ads.sdk.crypto.Md5Util;
import ads.sdk.util.ErrorLogger;
import ads.sdk.util.FileUtils;
import ads.sdk.util.LogHelper;
import ads.sdk.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DownloadThread implements Runnable {
	public Handler handler;
	public Context context;
	public String url;
	public String filePath;
	public String tempPath;
	public String contentDisposition;

	public int totalSize;
	/**
	 * When true, losing the network neither aborts readStream nor stops downloadRange from making
	 * its request.
	 */
	public boolean paused;
	/**
	 * 200 * 1024 * 1024 = 209,715,200 bytes of free storage must remain, or the download stops
	 * before writing.
	 */
	public long minSpace = 200 * 1024 * 1024;
	/**
	 * Each timestamp gates its own throttled sender; 0 means nothing was sent yet, so the first
	 * message always goes out.
	 */
	public long lastProgressTime;
	public long lastRangeTime;
	public boolean finished;

	/**
	 * Both paths share one base name, so renaming the temp file in finish() produces exactly
	 * filePath.
	 */
	public DownloadThread(Context context, Handler handler, String url, boolean paused, String filePath, String contentDisposition) {
		LogHelper.logMessage("DownFileThread", url);
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.paused = paused;
		this.filePath = filePath + ".apk";
		this.tempPath = filePath + ".tmp";
		this.contentDisposition = contentDisposition;
	}

	private void download() throws IOException {
		try {
			File file = new File(this.filePath);
			// An existing apk counts as done without touching the network; finish() then reports
			// success through its apk.exists() branch when no temp file is left.
			if (file.exists()) {
				LogHelper.logMessage("DownFileThread", "file exists " + this.filePath);
				this.finished = true;
				return;
			}
			URL fileUrl = new URL(this.url);
			HttpURLConnection httpConnection;
			// -2 marks a non-200 reply and -1 a 200 reply without Content-Length; both take the
			// unknown-length branch below.
			int originalSize = -2;
			// A missing Accept-Ranges header is treated like "none", which forces a single
			// full-body read.
			String acceptRanges = "none";
			try {
				httpConnection = (HttpURLConnection) fileUrl.openConnection();
				httpConnection.setDoInput(true);
				httpConnection.setUseCaches(false);
				httpConnection.connect();
				acceptRanges = httpConnection.getHeaderField("Accept-Ranges");
				if (acceptRanges == null) {
					acceptRanges = "none";
				}
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					Map<String, List<String>> map = httpConnection.getHeaderFields();
					for (String key : map.keySet()) {
						LogHelper.logMessage("DownFileThread", "head  " + key + " = " + httpConnection.getHeaderField(key));
					}
					originalSize = httpConnection.getHeaderFieldInt("Content-Length", -1);
				} else {
					LogHelper.logMessage("DownFileThread", "getResponseCode " + httpConnection.getResponseCode());
				}
			} catch (Exception e) {
				LogHelper.logMessage("DownFileThread", "getFileSize " + e.getMessage());
				ErrorLogger.logException(this.context, e);
				// Returning here leaves finished false, so finish() reports a failure.
				return;
			}

			LogHelper.logMessage("DownFileThread", "originalSize=" + originalSize);
			// Zero-length content is treated as finished before any temp file is opened.
			if (originalSize == 0) {
				this.finished = true;
				return;
			}
			RandomAccessFile tempFile;
			try {
				tempFile = new RandomAccessFile(this.tempPath, "rw");
				LogHelper.logMessage("DownFileThread", "tmp file init length " + tempFile.length());
			} catch (FileNotFoundException e) {
				LogHelper.logMessage("DownFileThread", "RandomAccessFile FileNotFoundException");
				return;
			} catch (IOException e) {
				LogHelper.logMessage("DownFileThread", "RandomAccessFile IOException");
				return;
			}

			// finished is still false after this return, so finish() follows this message with its
			// own failure message.
			if (FileUtils.getAvailableStorageSize() < minSpace) {
				sendStatus(2, "存储空间不足！");
				return;
			}

			this.totalSize = originalSize;
			// Without a known end, a leftover partial temp file cannot be resumed, so it is
			// truncated and the whole body is read again.
			if (originalSize < 0) {
				tempFile.setLength(0);
				readStream(httpConnection.getInputStream(), tempFile);
			} else {
				if ("none".equals(acceptRanges)) {
					readStream(httpConnection.getInputStream(), tempFile);
				} else {
					// Requires the space left after fetching the remaining bytes to stay at or
					// above minSpace; for example, 500 MB free, a 400 MB file and 150 MB already
					// on disk give 500 - 400 + 150 = 250 MB, so it proceeds.
					if (minSpace > (FileUtils.getAvailableStorageSize() - originalSize) + tempFile.length()) {
						sendStatus(2, "存储空间不足！");
						return;
					}
					// Moving the file pointer to the end makes each range append to what an
					// earlier run already saved.
					long tmpLength = tempFile.length();
					tempFile.seek(tmpLength);
					// downloadRange returns true after a success, a pause or an error, so this
					// loop keeps retrying from the file's length; only a Content-Disposition
					// mismatch breaks it.
					while (tmpLength < originalSize) {
						if (!downloadRange(fileUrl, 200 * 1024, originalSize, tempFile))
							break;
						tmpLength = tempFile.length();
					}
					tempFile.close();
					// Set even if the loop broke early; finish() rejects a short file through its
					// length check.
					this.finished = true;
				}
			}
		} catch (Exception e) {
			// 其余异常忽略，由finish()根据finished发送结果
		}
	}

	/**
	 * Converts the finished flag and the files on disk into one final message; when finished is
	 * true but neither file exists, nothing is sent.
	 */
	private void finish() {
		if (finished) {
			File tmp = new File(tempPath);
			File apk = new File(filePath);
			if (tmp.exists()) {
				// A known size must match exactly: with totalSize 1000 and a 998-byte temp file,
				// the temp file is deleted and status 2 is sent.
				if (totalSize >= 0) {
					if (tmp.length() == totalSize) {
						tmp.renameTo(apk);
						sendStatus(1, "下载完成，请点击安装！");
					} else {
						sendStatus(2, "文件校验错误！");
						tmp.delete();
					}
				} else {
					// When the length is unknown (-1 or -2), whatever was read is accepted as
					// complete.
					tmp.renameTo(apk);
					sendStatus(1, "下载完成，请点击安装！");
				}
			} else if (apk.exists()) {
				sendStatus(1, "下载完成，请点击安装！");
			}
		} else {
			sendStatus(2, "文件下载失败！");
		}
	}

	/**
	 * Returns null until a download path has set finished.
	 */
	public String getFilePath() {
		if (finished)
			return this.filePath;
		return null;
	}

	@Override
	public void run() {
		// finish() runs after download() on every path, including its early returns, so failures
		// still produce a message.
		try {
			download();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Returns false when the range answers with another Content-Disposition than contentDisposition:
	 * the emptied temp file then fails the length check. An answer without one is taken as matching.
	 */
	private boolean downloadRange(URL url, int len, int originalSize, RandomAccessFile tempFile) {
		try {

			// Offline and not paused: report a pause, wait 5 s and return true so the caller's
			// loop tries the range again.
			if (!NetworkUtil.isNetworkAvailable(this.context)) {
				if (!this.paused) {
					sendRangeStatus(3, "暂停下载！");
					try {
						Thread.sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
						ErrorLogger.logException(this.context, e);
					}
					return true;
				}

			}

			int rangeEnd;
			// The range starts at the bytes already saved and ends at most len bytes later; with 0
			// saved, len 204800 and size 300000, the request is bytes=0-204800.
			int rangeBegin = (int) tempFile.length();
			if (rangeBegin + len < originalSize)
				rangeEnd = rangeBegin + len;
			else {
				rangeEnd = originalSize;
			}
			LogHelper.logMessage("DownFileThread", "file req RANGE " + rangeBegin + "-" + rangeEnd);
			HttpURLConnection headerConnection = null;
			try {
				headerConnection = (HttpURLConnection) url.openConnection();
			} catch (Exception e) {
				LogHelper.logMessage("DownFileThread", "DownFileThread" + e.getMessage());
				ErrorLogger.logException(this.context, e);
			}
			headerConnection.setDoInput(true);
			headerConnection.setUseCaches(false);
			headerConnection.setRequestProperty("RANGE", "bytes=" + rangeBegin + "-" + rangeEnd);
			// Reading a header makes the connection send its request, so the Range property has to
			// be set before this call.
			String rangeDisposition = headerConnection.getHeaderField("Content-Disposition");
			if (rangeDisposition == null)
				rangeDisposition = this.contentDisposition;
			// Hashing both sides compares the URL plus disposition of this range against the
			// values the download started with; a range without the header uses the original and
			// so always matches.
			String urlHash = Md5Util.hash(this.url + rangeDisposition);
			String originalHash = Md5Util.hash(this.url + this.contentDisposition);
			if (!urlHash.equals(originalHash)) {
				tempFile.setLength(0);
				return false;
			}

			// Chunks are written at the file pointer, which advances with each write from the end
			// position the caller set.
			byte[] buffer = new byte[100 * 1024];
			while (true) {
				int n = headerConnection.getInputStream().read(buffer);
				if (n <= 0)
					break;
				try {
					tempFile.write(buffer, 0, n);
				} catch (Exception e) {
					sendStatus(2, "文件读写错误");
					LogHelper.logMessage("DownFileThread", "DownFileThread" + e.getMessage());
					try {
						Thread.sleep(5000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
						ErrorLogger.logException(this.context, ex);
					}
					ErrorLogger.logException(this.context, e);
					// The next range starts again at the file's length, so the lost chunk leaves no gap.
					break;
				}
				// Reported length is the whole temp file, not just this range, and the report is
				// throttled to one per 5 s.
				reportProgress(tempFile.length());
			}
		} catch (Exception e) {
			// Any failure in connecting or reading becomes a throttled pause and a 5 s wait, and
			// the method still returns true so the next range restarts from the file's length.
			LogHelper.logMessage("DownFileThread", "DownFileThread" + e.getMessage());
			sendRangeStatus(3, "暂停下载！");
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				ErrorLogger.logException(this.context, e1);
			}
			ErrorLogger.logException(this.context, e);
		}
		return true;
	}

	/**
	 * finished becomes true only when read returns 0 or less; losing the network while not paused
	 * throws, which marks the download as failed.
	 */
	private void readStream(InputStream inputStream, RandomAccessFile tempFile) {
		try {

			byte[] buffer = new byte[100 * 1024];
			while (true) {
				int n = inputStream.read(buffer);
				if (n <= 0)
					break;
				tempFile.write(buffer, 0, n);
				reportProgress(tempFile.length());
				if (NetworkUtil.isNetworkAvailable(this.context))
					continue;
				if (!this.paused)
					throw new Exception();
			}
			this.finished = true;
		} catch (Exception e) {
			this.finished = false;
		}
	}

	/**
	 * Throttled separately from progress, so a pause notice and a progress update can both go out
	 * within the same 5 s.
	 */
	private void sendRangeStatus(int status, String text) {
		if ((this.lastRangeTime <= 0L) || (System.currentTimeMillis() - this.lastRangeTime >= 5000)) {
			this.lastRangeTime = System.currentTimeMillis();
			LogHelper.logMessage("DownFileThread", "file req RANGE " + status);
			this.handler.sendMessage(this.handler.obtainMessage(status, buildBundle(text)));
		}
	}

	/**
	 * Unthrottled, so success and failure results are never dropped.
	 */
	private void sendStatus(int status, String text) {
		this.handler.sendMessage(this.handler.obtainMessage(status, buildBundle(text)));
	}

	private void reportProgress(long length) {
		if ((this.lastProgressTime <= 0L) || (System.currentTimeMillis() - this.lastProgressTime >= 5000)) {
			this.lastProgressTime = System.currentTimeMillis();
			LogHelper.logMessage("DownFileThread", "file req RANGE " + length);
			// 5 MB (5,242,880 bytes) gives 100 * 5242880 / 1048576 = 500, shown as 5.0M; the floor
			// of 10486 bytes makes the smallest display 0.01M.
			long hundredthsOfMb = 100L * Math.max(length, 10486L) / 1024L / 1024L;
			Bundle bundle = buildBundle("已下载 " + Math.round(hundredthsOfMb) / 100.0D + "M");
			Message msg = this.handler.obtainMessage(3, bundle);
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * Every message carries the same hash that downloadRange compares, under "url", with the
	 * display text under "s".
	 */
	private Bundle buildBundle(String text) {
		Bundle bundle = new Bundle();
		bundle.putString("url", Md5Util.hash(this.url + this.contentDisposition));
		bundle.putString("s", text);
		return bundle;
	}

}

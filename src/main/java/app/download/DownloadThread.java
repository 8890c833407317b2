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
	public String token;

	public int totalSize;
	public boolean paused;
	public long minSpace = 200 * 1024 * 1024;
	public long lastProgressTime;
	public long lastRangeTime;
	public boolean finished;

	public DownloadThread(Context context, Handler handler, String url, boolean paused, String filePath, String token) {
		LogHelper.logMessage("DownFileThread", url);
		this.context = context;
		this.handler = handler;
		this.url = url;
		this.paused = paused;
		this.filePath = filePath + ".apk";
		this.tempPath = filePath + ".tmp";
		this.token = token;
	}

	private void download() throws IOException {
		try {
			File file = new File(this.filePath);
			if (file.exists()) {
				LogHelper.logMessage("DownFileThread", "file exists " + this.filePath);
				this.finished = true;
				return;
			}
			URL myURL = new URL(this.url);
			HttpURLConnection httpConnection;
			int originalSize = -2;
			String acceptRanges = "none";
			try {
				httpConnection = (HttpURLConnection) myURL.openConnection();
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
				return;
			}

			LogHelper.logMessage("DownFileThread", "originalSize=" + originalSize);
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

			if (FileUtils.getAvailableStorageSize() < minSpace) {
				sendStatus(2, "存储空间不足！");
				return;
			}

			this.totalSize = originalSize;
			if (originalSize < 0) {
				tempFile.setLength(0);
				readStream(httpConnection.getInputStream(), tempFile);
			} else {
				if ("none".equals(acceptRanges)) {
					readStream(httpConnection.getInputStream(), tempFile);
				} else {
					if (minSpace > (FileUtils.getAvailableStorageSize() - originalSize) + tempFile.length()) {
						sendStatus(2, "存储空间不足！");
						return;
					}
					long tmpLength = tempFile.length();
					tempFile.seek(tmpLength);
					while (tmpLength < originalSize) {
						if (!downloadRange(myURL, 200 * 1024, originalSize, tempFile))
							break;
						tmpLength = tempFile.length();
					}
					tempFile.close();
					this.finished = true;
				}
			}
		} catch (Exception e) {
			// 其余异常忽略，由finish()根据finished发送结果
		}
	}

	private void finish() {
		if (finished) {
			File tmp = new File(tempPath);
			File apk = new File(filePath);
			if (tmp.exists()) {
				if (totalSize >= 0) {
					if (tmp.length() == totalSize) {
						tmp.renameTo(apk);
						sendStatus(1, "下载完成，请点击安装！");
					} else {
						sendStatus(2, "文件校验错误！");
						tmp.delete();
					}
				} else {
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

	public String getFilePath() {
		if (finished)
			return this.filePath;
		return null;
	}

	@Override
	public void run() {
		try {
			download();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Returns false when the range answers with another Content-Disposition than the token: the
	 * emptied temp file then fails the length check. An answer without one is taken as matching.
	 */
	private boolean downloadRange(URL url, int len, int originalSize, RandomAccessFile tempFile) {
		try {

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

			int range_end;
			int range_begin = (int) tempFile.length();
			if (range_begin + len < originalSize)
				range_end = range_begin + len;
			else {
				range_end = originalSize;
			}
			LogHelper.logMessage("DownFileThread", "file req RANGE " + range_begin + "-" + range_end);
			HttpURLConnection headerConnection = null;
			try {
				headerConnection = (HttpURLConnection) url.openConnection();
			} catch (Exception e) {
				LogHelper.logMessage("DownFileThread", "DownFileThread" + e.getMessage());
				ErrorLogger.logException(this.context, e);
			}
			headerConnection.setDoInput(true);
			headerConnection.setUseCaches(false);
			headerConnection.setRequestProperty("RANGE", "bytes=" + range_begin + "-" + range_end);
			String location = headerConnection.getHeaderField("Content-Disposition");
			if (location == null)
				location = this.token;
			String urlHash = Md5Util.hash(this.url + location);
			String originalHash = Md5Util.hash(this.url + this.token);
			if (!urlHash.equals(originalHash)) {
				tempFile.setLength(0);
				return false;
			}

			byte[] tmpContainer = new byte[100 * 1024];
			while (true) {
				int n = headerConnection.getInputStream().read(tmpContainer);
				if (n <= 0)
					break;
				try {
					tempFile.write(tmpContainer, 0, n);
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
				reportProgress(tempFile.length());
			}
		} catch (Exception e) {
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

	private void readStream(InputStream inputStream, RandomAccessFile tempFile) {
		try {

			byte[] tmpContainer = new byte[100 * 1024];
			while (true) {
				int n = inputStream.read(tmpContainer);
				if (n <= 0)
					break;
				tempFile.write(tmpContainer, 0, n);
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

	private void sendRangeStatus(int status, String t) {
		if ((this.lastRangeTime <= 0L) || (System.currentTimeMillis() - this.lastRangeTime >= 5000)) {
			this.lastRangeTime = System.currentTimeMillis();
			LogHelper.logMessage("DownFileThread", "file req RANGE " + status);
			this.handler.sendMessage(this.handler.obtainMessage(status, buildBundle(t)));
		}
	}

	private void sendStatus(int status, String t) {
		this.handler.sendMessage(this.handler.obtainMessage(status, buildBundle(t)));
	}

	private void reportProgress(long length) {
		if ((this.lastProgressTime <= 0L) || (System.currentTimeMillis() - this.lastProgressTime >= 5000)) {
			this.lastProgressTime = System.currentTimeMillis();
			LogHelper.logMessage("DownFileThread", "file req RANGE " + length);
			long tmp = 100L * Math.max(length, 10486L) / 1024L / 1024L;
			Bundle bundle = buildBundle("已下载 " + Math.round(tmp) / 100.0D + "M");
			Message msg = this.handler.obtainMessage(3, bundle);
			this.handler.sendMessage(msg);
		}
	}

	private Bundle buildBundle(String t) {
		Bundle bundle = new Bundle();
		bundle.putString("url", Md5Util.hash(this.url + this.token));
		bundle.putString("s", t);
		return bundle;
	}

}

/*
 * Runs as an Android started service that downloads files by URL, shows a notification per request
 * and, on completion, opens the package installer for the downloaded file. onStartCommand passes
 * the intent's url and flow extras to resolveFileNameThenDownload, which probes the URL on a
 * background thread for a Content-Disposition header. It then calls enqueueDownload with an
 * MD5-based identifier. enqueueDownload creates a NotificationHelper with a random unused id and
 * starts a DownloadThread only when no task holds the same identifier. DownloadThread reports back
 * through handler messages 1, 2 and 3, which update or close every notification sharing that
 * identifier.
 */
package com.welrelin.liumang.download;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import app.download.NotificationHelper;
import app.download.DownloadThread;

import ads.sdk.util.ErrorLogger;
import ads.sdk.util.LogHelper;
import ads.sdk.PathUtils;
import ads.sdk.crypto.Md5Util;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadServices extends Service{
	/**
	 * Only helpers that started a thread appear here; a helper bound to an identifier already
	 * being downloaded is in taskUrls but not in tasks.
	 */
	public Map<NotificationHelper,DownloadThread> tasks = new ConcurrentHashMap<NotificationHelper,DownloadThread>();//通知管理器和下载线程
	
	/**
	 * Values are download identifiers (the MD5 of the url, or of url plus Content-Disposition),
	 * not raw URLs, and several helpers may share one identifier.
	 */
	public Map<NotificationHelper,String> taskUrls = new ConcurrentHashMap<NotificationHelper,String>();//通知管理器和它下载的文件标识
	
	/**
	 * Ids are reserved by generateUniqueId and released in handler case 1.
	 */
	public Set<Integer> usedIds = Collections.synchronizedSet(new HashSet<Integer>());//已经在使用的id 可以使用generateUniqueId 来产生没有使用的id
	
	public PendingIntent pendingIntent = null;
	
	public DownloadServices() {
		Log.i("service", "DownloadServices1");
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("service", "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("service", "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i("service", "onDestroy");
		super.onDestroy();
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		Log.i("service", "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			Log.i("service", "onStartCommand");
			// The system may pass a null intent when it restarts the service, and no download is
			// started then.
			if(intent == null){
				return super.onStartCommand(intent, flags, startId);
			}
			Log.i("down", intent.getStringExtra("url"));
			boolean flow = intent.getBooleanExtra("flow", false);
			String url = intent.getStringExtra("url");
			//该方法会先请求接口，获取文件后缀后启动下载线程
			resolveFileNameThenDownload(this, url, flow);
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.logException(this, e);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	//同一时间不能给相同URL开启多个下载线程
	public final boolean isUrlDownloading(String url){
		// Matches against stored identifiers, so enqueueDownload must pass the same MD5 string it
		// stores rather than the original URL.
		for(NotificationHelper nh:taskUrls.keySet()){
			String taskUrl = taskUrls.get(nh);
			if(taskUrl.equals(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects every helper bound to the identifier; it returns an empty set when none match,
	 * never null.
	 */
	public final HashSet<NotificationHelper> findTasksByUrl(String url){
		HashSet<NotificationHelper> nhs = new HashSet<NotificationHelper>();
		for(NotificationHelper nh:taskUrls.keySet()){
			String taskUrl = taskUrls.get(nh);
			if(taskUrl.equals(url)){
				nhs.add(nh);
			}
		}
		return nhs;
	}

	//需要ui操作都放在handler中来执行：添加文字结束界面，移除任务信息
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.obj == null){
					return;
				}
				// The Bundle must carry "url" holding the same identifier stored in taskUrls, plus
				// "s" with the text shown in the notification.
				Bundle bundle = (Bundle)msg.obj;
				String url = bundle.getString("url");
				HashSet<NotificationHelper> taskSets = findTasksByUrl(url);
				if(taskSets == null) return;
				String text = bundle.getString("s");
				for(NotificationHelper nh:taskSets){
					switch (msg.what) {
					// Completion: points the notification at an install intent for the downloaded
					// file, launches the installer, then drops the task.
					case 1:
						//下载完成之后启动安装程序
						DownloadThread thread = tasks.get(nh);
						if(thread != null){
							if(thread.getFilePath() == null){
								Log.i("DownFileThread", "DownFileThread.ApkFile is null");
								return;
							}
							Uri uri = Uri.fromFile(new File(thread.getFilePath()));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, "application/vnd.android.package-archive");

							pendingIntent = PendingIntent.getActivity(DownloadServices.this, 0, intent, 0);
							nh.updateIntent(pendingIntent);
							nh.updateContent(text, "下载完成");
							// 启动下载好的安装文件
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							DownloadServices.this.startActivity(intent);
						}else{
							Log.i("DownFileThread", "DownFileThread is null");
						}

						//关闭通知，移除任务信息
						nh.cancel();
						taskUrls.remove(nh);
						tasks.remove(nh);
						usedIds.remove(nh.getNotifyId());//删除已经使用完的ID
						break;
					// Failure: shows the failure text and unbinds the helper from its identifier.
					case 2:
						//下载失败
						nh.updateContent(text, "下载失败");
						//移除任务信息
						taskUrls.remove(nh);
						break;
					// Progress: replaces the notification text with the "s" value.
					case 3:
						//更新进度
						nh.updateText(text);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void startDownload(Context context, boolean flow, String url){
		// The identifier depends on the URL alone, so repeated requests for one URL share a single
		// thread.
		enqueueDownload(context, Md5Util.getMd5(url),flow,url,"");
	}

	public void startDownloadWithName(Context context, boolean flow, String url, String contentDisposition) {
		// The header is folded into the hash, so one URL served with different Content-Disposition
		// values produces separate files and threads.
		enqueueDownload(context,Md5Util.getMd5(url+contentDisposition), flow, url, contentDisposition);
	}

	//先请求接口获取文件后缀，再使用下载线程下载
	public synchronized void resolveFileNameThenDownload(final Context context, final String fileUrl, final boolean flow) {
		// 线程下载文件
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(fileUrl);
					HttpURLConnection conn = null;
					try {
						conn = (HttpURLConnection) url.openConnection();
					} catch (Exception e) {
						startDownload(context, flow, fileUrl);
						return;
					}
					conn.setDoInput(true);
					conn.setUseCaches(false);
					try {
						conn.connect();
					} catch (Exception e) {
						LogHelper.logMessage("getFileName", "getFileSize "
								+ e.getMessage());
						startDownload(context, flow, fileUrl);
						return;
					}
					// Headers are read only for logging here.
					Map<String, List<String>> headers = conn.getHeaderFields();
					// 遍历所有的响应头字段
					for (String key : headers.keySet()) {
						LogHelper.logMessage("getHeaderField", "head  " + key
								+ " = " + conn.getHeaderField(key));
					}
					String contentDisposition = conn
							.getHeaderField("Content-Disposition");
					// The probe connection is closed before downloading; DownloadThread makes its
					// own request.
					conn.disconnect();
					if (contentDisposition == null) {
						startDownload(context, flow, fileUrl);
					} else {
						startDownloadWithName(context, flow, fileUrl, contentDisposition);
					}
				} catch (Exception e) {
					LogHelper.logMessage("getFileName", "getFileSize "
							+ e.getMessage());
					startDownload(context, flow, fileUrl);
				}

			}
		}).start();
	}

	/**
	 * 开始新下载任务
	 * @param context
	 * @param flow
	 * @param url
	 */
	public synchronized void enqueueDownload(final Context context, String fileName, boolean flow, String url, String contentDisposition){
		// Every call reserves a new notification id, even when the identifier is already
		// downloading.
		int notifyId = generateUniqueId();//随机产生一个未使用过的id
		NotificationHelper nh = new NotificationHelper(context, notifyId);
		nh.updateTitleAndText(context,fileName,"当前有文件正在下载","开始下载");

		// For a duplicate identifier no thread is started, but the new helper is still bound
		// below, so handler messages for that identifier update it as well.
		if(!isUrlDownloading(fileName)){
			//不在下载队列中，则产生一个新的下载线程
			DownloadThread thread = new DownloadThread(context, handler, url,flow, PathUtils.getApkPath(context)+ fileName, contentDisposition);
			new Thread(thread).start();
			tasks.put(nh, thread);
		}
		taskUrls.put(nh, fileName);//无论正在下载与否，都需要绑定任务和文件标识
	}


	/**
	 * Draws up to ten random ids from 0 to 9999 and reserves the first one not in usedIds. If all
	 * ten draws hit used ids, it returns 100 without adding it to the set.
	 */
	public final int generateUniqueId(){
		Random r = new Random();
		int retryTimes = 10;
		for(int i=0;i<retryTimes;i++){
			int id = r.nextInt(10000);
			if(!usedIds.contains(id)){
				usedIds.add(id);
				return id;
			}
		}
		return 100;//默认使用100
	}
}

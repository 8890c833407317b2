/*
 * Runs on the tracker's background looper and carries out session work. At start it loads the user
 * id and begins expired-cache cleanup; it also persists a reset user id and uploads stored events
 * of one type. An upload marks the pending events in a database transaction, reads them, and sends
 * one UploadRequest with this handler as the listener. Events of that type are deleted once the
 * server answers with code 0. The static uploading flag allows one upload in flight at a time, and
 * later requests retry every two seconds.
 */
package com.netease.youliao.newsfeed.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.youliao.newsfeed.api.UploadRequest;
import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.core.NNFExecutor;
import com.netease.youliao.newsfeed.core.NewsDatabase;
import com.netease.youliao.newsfeed.core.StorageHandler;
import com.netease.youliao.newsfeed.model.NNFEventRecord;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.ApiRequest;
import com.netease.youliao.newsfeed.net.request.ParsedResponse;
import com.netease.youliao.newsfeed.net.request.ResponseListener;
import com.netease.youliao.newsfeed.remote.reflect.NNFJsonUtils;
import com.netease.youliao.newsfeed.utils.NNFLogUtil;
import com.netease.youliao.newsfeed.task.ClearCacheTask;

public class SessionHandler extends Handler implements ResponseListener<Result, String[]> {
	public static final String TAG = "SessionHandler";

	public static final int MSG_START = 0;
	// 重置用户id
	public static final int MSG_RESET_USER = 1;
	// 当前为空消息，无意义
	public static final int MSG_RESERVED = 2;
	// 上报事件
	public static final int MSG_UPLOAD_EVENTS = 3;

	/**
	 * Set while a request is outstanding, and cleared by either callback or by a failed mark.
	 * Because it is static, every SessionHandler shares it.
	 */
	public static boolean uploading = false;

	public Context context;

	/**
	 * 2000 ms between retries while another upload is in flight.
	 */
	public final long retryDelayMillis = 2 * 1000;

	public SessionHandler(Context context, Looper looper) {
		super(looper);
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case MSG_START:
				loadUserIdAndClearCache();
				break;
			case MSG_UPLOAD_EVENTS:
				// msg.obj must be an Integer event type; 0 is instant, and any other value is
				// logged as batch.
				uploadEvents((Integer) msg.obj);
				break;
			case MSG_RESET_USER:
				saveUserId((String) msg.obj);
			default:
				break;
		}
	}

	/**
	 * 读取用户id，并在需要时启动后台任务
	 */
	private void loadUserIdAndClearCache() {
		loadUserId();
		if (NNFConfig.getInstance().isCacheEnabled()) {
			// Runs on the shared executor, off this handler's thread.
			new ClearCacheTask(context, StorageHandler.MSG_DELETE_EXPIRED, null).executeOnExecutor(NNFExecutor.getExecutor());
		}
	}

	private void loadUserId() {
		NewsDatabase db = NewsDatabase.getInstance(context);
		String userId = db.getUserId();
		NNFConfig.getInstance().setUserId(userId);
		NNFLogUtil.d(TAG, "read userId from db: " + userId);
	}

	private void saveUserId(String userId) {
		Message message = Message.obtain();
		// MSG_USER_ID asks StorageHandler to persist the id. The config is updated at once without
		// waiting for that write.
		message.what = StorageHandler.MSG_USER_ID;
		message.obj = userId;
		StorageHandler.getInstance(context).sendMessage(message);
		NNFConfig.getInstance().setUserId(userId);
		NNFLogUtil.d(TAG, "reset userId into db: " + userId);
	}

	/**
	 * 上报指定类型的事件
	 */
	public void uploadEvents(int event) {
		NNFLogUtil.d(TAG, "Begin to upload @eventType = " + (event == 0 ? "EVENT_TYPE_INSTANT" : "EVENT_TYPE_BATCH"));
		if (uploading) {
			NNFLogUtil.d(TAG, "Uploading is already in progress, add to message queue");
			// The request is queued again rather than dropped, and keeps coming back every two
			// seconds until the current upload finishes.
			sendMessageDelayed(obtainMessage(MSG_UPLOAD_EVENTS, Integer.valueOf(event)), retryDelayMillis);
			return;
		}
		NewsDatabase db = NewsDatabase.getInstance(context);
		// 数据库中是否存在待上传事件
		boolean exists = db.getUnreportedEventCount(event) > 0;
		if (!exists) {
			NNFLogUtil.d(TAG, "No marked for uploading events exists, abort");
			return;
		}
		// Marking happens in a transaction: without markTransactionSuccessful, the endTransaction
		// in the finally block rolls the marks back.
		db.beginTransaction();
		try {
			uploading = true;
			boolean marked = db.markEventsReported(event);
			NNFLogUtil.d(TAG, "Mark events with metrics id 1");
			if (!marked) {
				NNFLogUtil.d(TAG, "Failed to prepare uploading, rollback");
				uploading = false;
				// Returning inside try still runs the finally block, so the transaction is ended.
				return;
			}
			db.markTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// 读取待上传事件
		NNFEventRecord[] records = db.getEventRecords(event);
		// 发送上传请求
		NNFLogUtil.d(TAG, "Generate json string for uploading:\n" + NNFJsonUtils.toJson(records));
		UploadRequest request = new UploadRequest(event, NNFConfig.getInstance().getAppKey(), records);
		request.send(this);
	}

	@Override
	public void onError(ApiRequest request, Exception error) {
		NNFLogUtil.e(TAG, error.getMessage());
		uploading = false;
	}

	@Override
	public void onResponse(ApiRequest request, ParsedResponse<Result, String[]> response) {
		uploading = false;
		Result result = response.getData();
		NNFLogUtil.d(TAG, "Upload Response: " + NNFJsonUtils.toJson(result));
		if (result.code == 0) {
			UploadRequest upload = (UploadRequest)request;
			NewsDatabase db = NewsDatabase.getInstance(context);
			// Deletion uses the event type saved on the request, since the handler keeps no other
			// record of what was sent.
			db.deleteEvents(upload.eventType);
			NNFLogUtil.d(TAG, "Uploaded data is deleted from db");
		}
	}
}

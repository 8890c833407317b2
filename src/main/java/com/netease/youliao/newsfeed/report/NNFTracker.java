/*
 * Records user actions on news items and drives their upload. Each track call validates the item,
 * builds an NNFEventRecord with the current user and device id, and queues its JSON with
 * StorageHandler. Upload, user-reset and start requests go as messages to a SessionHandler on one
 * background HandlerThread. A self-rescheduling runnable asks for batch uploads at the configured
 * flush interval, from flush or resumeTimer until release.
 */
package com.netease.youliao.newsfeed.report;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.netease.youliao.newsfeed.core.NNFConfig;
import com.netease.youliao.newsfeed.core.NNFConstants;
import com.netease.youliao.newsfeed.core.StorageHandler;
import com.netease.youliao.newsfeed.model.NNFEventRecord;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.remote.reflect.NNFJsonUtils;
import com.netease.youliao.newsfeed.utils.DeviceInfo;
import com.netease.youliao.newsfeed.utils.NNFLogUtil;

public class NNFTracker {
	public static final String TAG = "NNFTracker";

	/**
	 * Action codes are stored as the record's rating; postRecord puts ACTION_SHOW_UP (0) in the
	 * batch queue and every other code in the instant one.
	 */
	public static final int ACTION_SHOW_UP = 0;

	public static final int ACTION_CLICK = 1;

	public static final int ACTION_SCAN = 2;

	public static final int ACTION_COLLECT = 5;

	public static final int ACTION_SEARCH = 6;

	public static final int ACTION_SHARE = 8;

	public static final int ACTION_FEEDBACK = -10;

	/**
	 * Volatile, so that the double-checked creation in getInstance publishes a fully built
	 * tracker.
	 */
	public static volatile NNFTracker instance;

	public Context context;

	public SessionHandler handler;

	/**
	 * Started when the class loads. Every tracker's SessionHandler runs on its looper, so session
	 * messages are handled one at a time and in order.
	 */
	public static final HandlerThread thread = createHandlerThread(TAG);

	/**
	 * Runs on the handler thread. It asks for a batch (type 1) upload, then posts itself again
	 * after the flush interval, so it repeats until removeCallbacks cancels it. The interval is
	 * read again on each run.
	 */
	public Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(SessionHandler.MSG_UPLOAD_EVENTS, Integer.valueOf(1)));
				NNFLogUtil.v(TAG, "定时器执行任务");
				handler.postDelayed(timerTask, NNFConfig.getInstance().getFlushInterval());
			}
		}
	};

	public NNFTracker(Context context) {
		this.context = context.getApplicationContext();
		handler = new SessionHandler(this.context, thread.getLooper());
	}

	public static synchronized NNFTracker getInstance(Context context) {
		if (null == instance) {
			synchronized (NNFTracker.class) {
				if (null == instance) {
					instance = new NNFTracker(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Logs an error and returns null until the context overload has created the tracker.
	 */
	public static NNFTracker getInstance() {
		if (null == instance) {
			NNFLogUtil.e(TAG, "SDK还未初始化呢，请先通过 NNewsFeedsSDK.Builder 进行初始化");
		}
		return instance;
	}

	/**
	 * 重置用户id
	 */
	public void resetUserId(String userId) {
		// SessionHandler.saveUserId handles this on the tracker thread, so records built before
		// that message runs still carry the old id.
		handler.sendMessage(handler.obtainMessage(SessionHandler.MSG_RESET_USER, userId));
	}

	public void requestUpload(int event) {
		// The event selects the queue: 0 uploads instant events and 1 uploads batched ones, as
		// SessionHandler reads it.
		handler.sendMessage(handler.obtainMessage(SessionHandler.MSG_UPLOAD_EVENTS, Integer.valueOf(event)));
	}

	/**
	 * 恢复轮询
	 */
	public void resumeTimer() {
		startTimer();
	}

	/**
	 * 暂停轮询
	 */
	public void release() {
		stopTimer();
	}
	/**
	 * 开始轮询
	 */
	private void startTimer() {
		// Removing the runnable first keeps at most one timer chain pending, so repeated flush or
		// resume calls do not multiply the uploads.
		handler.removeCallbacks(timerTask);
		if (!NNFConfig.getInstance().isFlushIntervalSet()) {
			NNFLogUtil.d(TAG, "请先打开批量上传开关");
			return;
		}
		handler.post(timerTask);
		NNFLogUtil.v(TAG, "startTimer");
	}

	/**
	 * 停止轮询
	 */
	private void stopTimer() {
		handler.removeCallbacks(timerTask);
		NNFLogUtil.v(TAG, "stopTimer");
	}

	/**
	 * 发送启动消息并开始轮询
	 */
	public void flush() {
		// MSG_START is queued before the timer's first run, so the user id is loaded from the
		// database before the first batch upload is handled.
		handler.sendMessage(handler.obtainMessage(SessionHandler.MSG_START));
		startTimer();
	}

	/**
	 * 追踪事件：新闻浏览
	 *
	 * @param newsInfo
	 * @param time
	 * @param progress
	 */
	public void trackNewsBrowse(NNFNewsInfo newsInfo, long time, double progress) {
		if (!isValid(newsInfo)) {
			return;
		}
		recordEvent(newsInfo.recId, newsInfo.algInfo, newsInfo.channelTag, newsInfo.infoId, newsInfo.infoType,
				ACTION_SCAN, "", System.currentTimeMillis(), time, progress);
	}

	/**
	 * 追踪事件：新闻点击
	 *
	 * @param newsInfo
	 */
	public void trackNewsClick(NNFNewsInfo newsInfo) {
		if (!isValid(newsInfo)) {
			return;
		}
		recordEvent(newsInfo.recId, newsInfo.algInfo, newsInfo.channelTag, newsInfo.infoId, newsInfo.infoType,
				ACTION_CLICK, "", System.currentTimeMillis(), 0, 0);
	}

	/**
	 * 追踪事件：新闻曝光
	 *
	 * @param newsInfo
	 */
	public void trackNewsExposure(NNFNewsInfo newsInfo) {
		if (!isValid(newsInfo)) {
			return;
		}
		recordEvent(newsInfo.recId, newsInfo.algInfo, newsInfo.channelTag, newsInfo.infoId, newsInfo.infoType,
				ACTION_SHOW_UP, "", System.currentTimeMillis(), 0, 0);
	}

	/**
	 * 追踪事件：新闻反馈
	 *
	 * @param newsInfo
	 * @param dreason 反馈信息
	 */
	public void trackNewsFeedback(NNFNewsInfo newsInfo, String[] dreason) {
		if (!isValid(newsInfo)) {
			return;
		}
		JSONArray reasons = new JSONArray();
		// A null or empty array gives the text []; two reasons a and b give ["a","b"].
		for (int i = 0, n = dreason == null ? 0 : dreason.length; i < n; i++) {
			reasons.add(dreason[i]);
		}
		String reason = reasons.toJSONString();
		// This calls buildRecord directly because only this action fills dreason; the other track
		// methods pass an empty one through recordEvent.
		buildRecord(newsInfo.recId, newsInfo.algInfo, newsInfo.channelTag, newsInfo.infoId, newsInfo.infoType,
				ACTION_FEEDBACK, reason, "", System.currentTimeMillis(), 0, 0);
	}

	/**
	 * 追踪事件：新闻分享
	 */
	public void trackNewsShare(NNFNewsInfo newsInfo) {
		if (!isValid(newsInfo)) {
			return;
		}
		recordEvent(newsInfo.recId, newsInfo.algInfo, newsInfo.channelTag, newsInfo.infoId,
				newsInfo.infoType, ACTION_SHARE, "", System.currentTimeMillis(), 0, 0);
	}

	/**
	 * 检查NewsInfo是否合法
	 */
	private boolean isValid(NNFNewsInfo newsInfo) {
		// Each required identifier is checked, so no record is built with a null recId, algInfo,
		// infoId or infoType; channelTag may be null.
		if (newsInfo == null) {
			NNFLogUtil.e(TAG, "NewsInfo不能为null");
			return false;
		}
		if (newsInfo.recId == null) {
			NNFLogUtil.e(TAG, "recId不能为null");
			return false;
		}
		if (newsInfo.algInfo == null) {
			NNFLogUtil.e(TAG, "algInfo不能为null");
			return false;
		}
		if (newsInfo.infoId == null) {
			NNFLogUtil.e(TAG, "infoId不能为null");
			return false;
		}
		if (newsInfo.infoType == null) {
			NNFLogUtil.e(TAG, "infoType不能为null");
			return false;
		}
		return true;
	}

	/**
	 * 将EventRecord对象插入MQ
	 *
	 * @param record
	 */
	private void postRecord(NNFEventRecord record) {
		String content = NNFJsonUtils.toJson(record);
		// Rating 0 (exposure) maps to event type 1, which is batched; a click with rating 1 maps
		// to type 0, which is sent as instant.
		int event = record.rating == 0 ? 1 : 0;
		Message message = Message.obtain();
		// MSG_INSERT_EVENT tells StorageHandler to store the (event type, JSON) pair.
		message.what = StorageHandler.MSG_INSERT_EVENT;
		message.obj = new Pair<Integer, String>(event, content);
		StorageHandler.getInstance(context).sendMessage(message);
	}

	/**
	 * 记录事件
	 */
	private void recordEvent(String recId, String algInfo, String channelTag, String infoId, String infoType,
							 int behaviour, String text, long time, long cost, double progress) {
		buildRecord(recId, algInfo, channelTag, infoId, infoType, behaviour, "", text, time, cost, progress);
	}

	/**
	 * 创建EventRecord实例并提交存储
	 */
	private void buildRecord(String recId, String algInfo, String channelTag, String infoId, String infoType,
							 int rating, String dreason, String text, long time, long cost, double progress) {
		NNFEventRecord record = new NNFEventRecord();
		record.recId = recId;
		record.algInfo = algInfo;
		record.userId = NNFConfig.getInstance().getUserId();
		record.deviceId = DeviceInfo.getDeviceId(context);
		record.platform = NNFConstants.PLATFORM_ANDROID;
		record.tag = channelTag;
		record.infoId = infoId;
		record.infoType = infoType;
		record.rating = rating;
		record.dreason = dreason;
		record.text = text;
		record.time = time;
		record.cost = cost;
		record.progress = progress;
		postRecord(record);
	}

	public static HandlerThread createHandlerThread(String name) {
		HandlerThread t = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
		t.start();
		return t;
	}
}

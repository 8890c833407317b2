/*
 * Manages one status-bar notification identified by notifyId. The constructor builds it with a
 * default download title, text and ticker and an empty-intent tap target. Each update method
 * changes some builder fields and reposts under the same id, replacing what is shown, and cancel()
 * removes it.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ads.sdk.util.ErrorLogger;

import androidx.core.app.NotificationCompat;

/**
 * 
 * @Description: TODO(通知栏操作)
 *
 */
public class NotificationHelper {

	public NotificationCompat.Builder builder;
	public NotificationManager manager;
	public int notifyId;
	/**
	 * Static, so a change affects every helper built afterwards, because the constructor reads it.
	 */
	public static int smallIcon = android.R.drawable.stat_sys_download;

	/**
	 * 
	 * @Description 初始化通知
	 * @param context
	 * @param notifyId
	 */
	@SuppressWarnings("deprecation")
	public NotificationHelper(Context context, int notifyId) {
		this.notifyId = notifyId;
		try {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			builder = new NotificationCompat.Builder(context);
			Intent intent = new Intent();
			// The empty Intent only provides a placeholder tap target until updateIntent replaces
			// it.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 16);
			builder.setContentIntent(pendingIntent);
			// setOngoing(false) lets the user dismiss the notification; DEFAULT_LIGHTS keeps it
			// free of sound and vibration defaults.
			builder.setWhen(System.currentTimeMillis()).setOngoing(false).setDefaults(Notification.DEFAULT_LIGHTS)
					.setContentTitle("下载中").setContentText("当前有文件正在下载").setTicker("开始下载").setSmallIcon(smallIcon);
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.logException(context, e);
		}
	}

	@SuppressWarnings("deprecation")
	public void updateIntent(PendingIntent intent) {
		builder.setContentIntent(intent);
		// Posting under the same notifyId replaces the visible notification instead of adding one.
		manager.notify(notifyId, builder.getNotification());
	}

	/**
	 * 
	 * @Description 取消通知
	 */
	public void cancel() {
		manager.cancel(notifyId);
	}

	/**
	 * 
	 * @Description 更新通知内容
	 * @param contentText
	 * @param tickerText
	 */
	@SuppressWarnings("deprecation")
	public void updateContent(String contentText, String tickerText) {
		builder.setContentText(contentText).setWhen(System.currentTimeMillis()).setTicker(tickerText);
		Notification notification = builder.getNotification();
		// Assigning the field replaces all other flags; only this update makes a tap dismiss the
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		manager.notify(notifyId, notification);
	}

	/**
	 * @Description 更新通知内容
	 * @param context
	 * @param contentTitle
	 * @param contentText
	 * @param tickerText
	 */
	@SuppressWarnings("deprecation")
	public void updateTitleAndText(Context context, String contentTitle, String contentText, String tickerText) {
		// Updates the title, text and ticker together, with the timestamp reset so the
		// notification sorts as new.
		builder.setContentTitle(contentTitle).setContentText(contentText).setTicker(tickerText).setWhen(System.currentTimeMillis());
		manager.notify(notifyId, builder.getNotification());
	}

	/**
	 * 
	 * @Description 更新通知文本
	 * @param contentText
	 */
	@SuppressWarnings("deprecation")
	public void updateText(String contentText) {
		// Unlike updateContent, this keeps the current ticker and flags.
		builder.setContentText(contentText).setWhen(System.currentTimeMillis());
		manager.notify(notifyId, builder.getNotification());
	}

	/**
	 * 返回通知id
	 * @return
	 */
	public int getNotifyId() {
		return notifyId;
	}

}

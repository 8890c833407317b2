/*
 * Handles a task's alarm broadcast. It reads the TaskBean from the intent's "bundle" extra and
 * posts a high-importance notification on channel "LazyRecord", using the message as title and the
 * remarks as text. The notification has a 完成 action that sends the same task to FinishReceiver.
 * After posting, it marks the task as notified (2), saves it through TaskStore and posts
 * "time_end_service_fresh". The fields carry state between the methods within one onReceive call.
 */
package com.example.lazyrecord.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.BusUtils;
import com.example.lazyrecord.LazyRecordApplication;
import com.example.lazyrecord.activity.MainActivity;
import com.example.lazyrecord.bean.TaskBean;
import com.yiyouxiao.lazyrecord.R;

import app.util.DateUtil;
import app.task.store.TaskStore;

public class AlarmReceiver extends BroadcastReceiver {
    public TaskBean taskBean;
    public NotificationManager manager;
    // 定义一个唯一的ID
    public static final int NOTIFICATION_ID = 275;
    // 弹出通知
    public Notification notification;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("time_start", "任务时刻到点通知，时间：" + DateUtil.getNowTime());
        // Precondition: the intent must carry a "bundle" extra that holds "taskBean", because
        // showNormal and getPendingIntent both read the field set here.
        taskBean = (TaskBean) intent.getBundleExtra("bundle").getSerializable("taskBean");
        showNormal(context);
    }

    /**
     * Needs manager to be set already, which showNormal does before building. Below API 26 it
     * creates no channel and only returns the id.
     */
    private String initChannelId() {
        //Notification_Channel_Id
        String notification_channel_id = "LazyRecord";
        //Notification_Channel_Description
        String name = LazyRecordApplication.getInstance().getResources().getString(R.string.play_description);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notification_channel_id, "任务通知", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(name);
            notificationChannel.enableLights(true);//是否开启指示灯
            notificationChannel.enableVibration(true);//是否震动提醒
            notificationChannel.setImportance(android.app.NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        return notification_channel_id;
    }

    //普通悬浮式通知
    private void showNormal(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Tapping the notification opens MainActivity; request code 0 with FLAG_UPDATE_CURRENT
        // reuses one PendingIntent for every alarm.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //获取NotificationManger实例
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // initChannelId is called while the builder is constructed, after manager has been
        // assigned just above.
        notification = new NotificationCompat.Builder(context, initChannelId())
                //设置icon
                .setSmallIcon(R.mipmap.ic_launcher)
                //设置锁屏显示
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                //设置启动的intent
                .setContentIntent(pi)
                //设置状态栏提示文字
                .setTicker(taskBean.getMessage())
                //设置EventInfo展示在时间前面
                .setContentInfo("时间提醒")
                //设置标题
                .setContentTitle(taskBean.getMessage())
                //设置内容
                .setContentText(taskBean.getRemarks())
                //设置点击通知后不"自动取消"
                .setAutoCancel(false)
                //新消息的新提示音、闪光灯等同时出现
                .setDefaults(Notification.DEFAULT_ALL)
                //设置通知的重要程度
                .setPriority(4)
                //设置通知的完成按钮
                .addAction(0, "完成", getPendingIntent(context))
                //设置锁屏时的公开版本
                .setPublicVersion(notification)
                .build();

        //发出通知
        manager.notify(NOTIFICATION_ID, notification);
        //设置该任务已提醒
        taskBean.setIsNotification(2);
        // Saving status 2 stops TimeListenerReceiver, which picks only status 1, from choosing
        // this task again.
        TaskStore.getInstance().updateTask(taskBean);
        //刷新后台服务
        BusUtils.post("time_end_service_fresh");
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means each alarm overwrites the extras, so the 完成
     * action always carries the latest task, matching the single notification ID.
     */
    private PendingIntent getPendingIntent(Context context) {
        //该Intent收到消息后会发送广播
        Intent intent = new Intent(context, FinishReceiver.class);
        // The task is wrapped in a Bundle under "bundle" because FinishReceiver reads it back
        // through getBundleExtra("bundle").
        Bundle bundle = new Bundle();
        bundle.putSerializable("taskBean", taskBean);
        intent.putExtra("bundle", bundle);
        //创建一个PendingIntent对象，使用BroadcastReceiver作为目标组件
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

/*
 * Runs as a foreground service that holds a partial wake lock. On every start command, and on bus
 * events tagged time_end_service_fresh, it schedules two exact wake-up alarms for the earliest of
 * today's tasks that have notification turned on. getAlarmTime reads today's list from TaskStore,
 * filters it and picks the task with the smallest parsed time. It then sets an AlarmReceiver
 * broadcast that carries the task at that time, plus a RefreshReceiver broadcast one minute later.
 * onCreate registers on the bus, shows the notification and takes the wake lock, and onDestroy
 * reverses those steps.
 */
package com.example.lazyrecord.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.BusUtils;
import com.example.lazyrecord.activity.MainActivity;
import com.example.lazyrecord.bean.TaskBean;
import com.example.lazyrecord.receiver.AlarmReceiver;
import com.example.lazyrecord.receiver.RefreshReceiver;
import com.xdandroid.hellodaemon.AbsWorkService;
import com.yiyouxiao.lazyrecord.R;

import app.task.scheme.CalendarSchemeFactory;
import app.task.store.TaskStore;
import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTimeEndService extends AbsWorkService {

    //服务是否正在运行
    public static boolean serviceIsLive = false;


    /**
     * Acquired in onCreate and held with no timeout until onDestroy releases it and sets the field
     * back to null.
     */
    public PowerManager.WakeLock wakeLock = null;           //电源锁

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, MyTimeEndService.class.getCanonicalName());
            if (wakeLock != null) {
                Log.i("time_start", "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    //释放设备电源锁
    private void releaseWakeLock() {
        // Releasing a lock that is not held throws, so the isHeld check guards against a second
        // release.
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.i("time_start", "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }

    //闹钟用的变量
    public AlarmManager am;        //闹钟管理类
    /**
     * pi and refresh hold the PendingIntents from the most recent scheduling, one for the task
     * alarm and one for the follow-up refresh.
     */
    public PendingIntent pi;      //即将执行的事件
    public PendingIntent refresh;

    public static final int NO_REFRESH = 1;
    public static final int REFRESH = 2;

    public static final int FOREGROUND_SERVICE_CODE_ID = 10001;        //通知点击意图的请求码
    public static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 10002;        //服务通知id

    /**
     * BusUtils calls this when a message with this tag is posted, but only between register in
     * onCreate and unregister in onDestroy; onStartCommand also calls it directly.
     */
    @BusUtils.Bus(tag = "time_end_service_fresh")
    public void getAlarmTime() {
        List<TaskBean> taskBeans = TaskStore.getInstance().getTaskListForDate(CalendarSchemeFactory.getToday()).getTodayList();
        List<TaskBean> notificationTask = new ArrayList<TaskBean>();
        for (int i = 0; i < taskBeans.size(); i++) {
            // Only tasks whose getIsNotification() equals 1 are kept; any other value, including
            // 0, is skipped.
            if (taskBeans.get(i).getIsNotification() == 1) {  //只存开启闹钟的任务
                notificationTask.add(taskBeans.get(i));
            }
        }

        Log.d("time_start", "---------------------------------------------------");
        //定义一个闹钟管理服务
        am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // With no notifying tasks, nothing is scheduled, and pi and refresh keep whatever they
        // held from the previous run.
        if (notificationTask.size() == 0) {
            return;
        }
        TaskBean taskBean;
        if (notificationTask.size() == 1) {
            taskBean = notificationTask.get(0);
        } else {
            //比较大小，获取最小的时间
            taskBean = notificationTask.get(0);
            // Running minimum: each later task is compared with the current pick, and >= means a
            // tie goes to the later task. For example, times 09:00, 08:00 and 08:00 in list order
            // end on the third task.
            for (int i = 0; i < notificationTask.size() - 1; i++) {
                long firstTime = DateUtil.toMillis(DateUtil.parse(taskBean.getTime(), "yyyy年MM月dd日 HH:mm:ss"));
                long nextTime = DateUtil.toMillis(DateUtil.parse(notificationTask.get(i + 1).getTime(), "yyyy年MM月dd日 HH:mm:ss"));
                if (firstTime >= nextTime) {
                    taskBean = notificationTask.get(i + 1);
                }
            }
        }
        // Task times are strings in the form yyyy年MM月dd日 HH:mm:ss, which DateUtil converts to
        // epoch milliseconds for RTC_WAKEUP.
        long firstTime = DateUtil.toMillis(DateUtil.parse(taskBean.getTime(), "yyyy年MM月dd日 HH:mm:ss"));
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("taskBean", taskBean);
        alarmIntent.putExtra("bundle", bundle);

        // The alarm's request code is the task id with the digit 1 appended, and the refresh uses
        // 2, so the two broadcasts for one task never share a code. For example, id 42 gives 421
        // and 422.
        String id = Long.toString(taskBean.getId());
        id += "1";
        long num = Long.parseLong(id);
        // With FLAG_UPDATE_CURRENT, scheduling the same task again reuses the PendingIntent and
        // replaces its bundle, and AlarmManager replaces an alarm set with an equal PendingIntent
        // instead of adding a second one.
        pi = PendingIntent.getBroadcast(this, (int) num, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent refreshIntent = new Intent(this, RefreshReceiver.class);
        String refreshId = Long.toString(taskBean.getId());
        refreshId += "2";
        long refreshNum = Long.parseLong(refreshId);
        refresh = PendingIntent.getBroadcast(this, (int) refreshNum, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //根据不同系统版本执行不同的对闹钟的操作
        int currentApiVersion = Build.VERSION.SDK_INT;
        // Doze from Android M defers ordinary alarms, so setExactAndAllowWhileIdle is used there;
        // from KitKat plain set became inexact, so setExact is used; before KitKat set is already
        // exact.
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firstTime, pi);
            // The refresh fires 60 * 1000 ms, one minute, after the task time; for example, a task
            // at 08:00:00 gets its refresh at 08:01:00.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firstTime + 60 * 1000, refresh);
        } else if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, firstTime, pi);
            am.setExact(AlarmManager.RTC_WAKEUP, firstTime + 60 * 1000, refresh);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, firstTime, pi);
            am.set(AlarmManager.RTC_WAKEUP, firstTime + 60 * 1000, refresh);
        }
    }

    /**
     * \创建状态栏通知
     */
    private Notification createForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android O, and creating one that already exists only updates
        // its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "lazy_recorder_safe_service_id", "唤醒保障组件",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("前台服务防止服务被杀死而导致闹铃无法响起");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "lazy_recorder_safe_service_id");
        builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("\"懒人速记\"唤醒保障组件运行中")
                .setContentText("请勿关闭，以免造成闹钟无法响起")
                .setWhen(System.currentTimeMillis());

        Intent nfIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity through request code 10001, and
        // FLAG_UPDATE_CURRENT replaces any earlier extras.
        builder.setContentIntent(PendingIntent.getActivity(this,
                FOREGROUND_SERVICE_CODE_ID, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        return builder.build();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BusUtils.register(this);

        Notification notification = createForegroundNotification();
        // The notification is built before this call because startForeground needs it;
        // stopForeground(true) in onDestroy removes it again.
        startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, notification);
        acquireWakeLock();     //电源锁
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        serviceIsLive = false;
        stopForeground(true);
        releaseWakeLock();
    }

    @Nullable
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return null;
    }


    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return null;
    }


    @Override
    public void startWork(Intent intent, int flags, int startId) {
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceIsLive = true;
        // Every start command reschedules, so each restart, including a redelivery after the
        // process is killed, recomputes the earliest task from current data.
        getAlarmTime();
        return START_REDELIVER_INTENT;
    }


}

/*
 * Schedules exact wake-up alarms for the earliest of today's notifying tasks and holds a partial
 * wake lock for as long as the service lives, without showing a notification. Scheduling runs from
 * onStartCommand after the base class's own handling, from startWork, and from bus events tagged
 * time_end_service_fresh. stopWork and the static stopService set sShouldStopService, and
 * shouldStopService reports that flag to AbsWorkService.
 */
package com.example.lazyrecord.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BusUtils;
import com.example.lazyrecord.bean.TaskBean;
import com.example.lazyrecord.receiver.AlarmReceiver;
import com.example.lazyrecord.receiver.RefreshReceiver;
import com.xdandroid.hellodaemon.AbsWorkService;

import app.task.scheme.CalendarSchemeFactory;
import app.task.store.TaskStore;
import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeEndService extends AbsWorkService {

    /**
     * Acquired in onCreate with no timeout and released in onDestroy; null means no lock is
     * currently held.
     */
    public PowerManager.WakeLock wakeLock = null;           //电源锁

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TimeEndService.class.getCanonicalName());
            if (wakeLock != null) {
                Log.i("time_start", "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    //释放设备电源锁
    private void releaseWakeLock() {
        // Releasing a lock that is not held throws, so the isHeld check prevents a second release;
        // clearing the field allows a later acquire.
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.i("time_start", "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }

    //-----------闹钟用的变量----------------------
    public AlarmManager am;        //闹钟管理类
    /**
     * pi and refresh hold the PendingIntents from the latest scheduling, one for the task alarm
     * and one for the refresh one minute after it.
     */
    public PendingIntent pi;      //即将执行的事件
    public PendingIntent refresh;
    public static final int NO_REFRESH = 1;
    public static final int REFRESH = 2;

    /**
     * Static so stopService can set it without an instance; this class only ever sets it to true,
     * so once set, shouldStopService returns true on every later call.
     */
    public static boolean sShouldStopService;

    public static void stopService() {
        sShouldStopService = true;
    }

    /**
     * BusUtils calls this for posts with this tag only while the service is registered, from
     * onCreate until onDestroy.
     */
    @BusUtils.Bus(tag = "time_end_service_fresh")
    public void getAlarmTime() {

        List<TaskBean> taskBeans = TaskStore.getInstance().getTaskListForDate(CalendarSchemeFactory.getToday()).getTodayList();
        List<TaskBean> notificationTask = new ArrayList<TaskBean>();
        for (int i = 0; i < taskBeans.size(); i++) {
            // Only tasks whose getIsNotification() equals 1 are kept; any other value is skipped.
            if (taskBeans.get(i).getIsNotification() == 1) {  //只存开启闹钟的任务
                notificationTask.add(taskBeans.get(i));
            }
        }

        Log.d("time_start", "---------------------------------------------------");
        //定义一个闹钟管理服务
        am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // When no task has notification on, the method returns without setting or changing any
        // alarm.
        if (notificationTask.size() == 0) {
            return;
        }
        TaskBean taskBean;
        if (notificationTask.size() == 1) {
            taskBean = notificationTask.get(0);
        } else {
            //比较大小，获取最小的时间
            taskBean = notificationTask.get(0);
            // Running minimum where >= lets ties go to the later task; for example, times 10:00,
            // 07:30 and 07:30 in list order end on the third task.
            for (int i = 0; i < notificationTask.size() - 1; i++) {
                long firstTime = DateUtil.toMillis(DateUtil.parse(taskBean.getTime(), "yyyy年MM月dd日 HH:mm:ss"));
                long nextTime = DateUtil.toMillis(DateUtil.parse(notificationTask.get(i + 1).getTime(), "yyyy年MM月dd日 HH:mm:ss"));
                if (firstTime >= nextTime) {
                    taskBean = notificationTask.get(i + 1);
                }
            }
        }
        long firstTime = DateUtil.toMillis(DateUtil.parse(taskBean.getTime(), "yyyy年MM月dd日 HH:mm:ss"));
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("taskBean", taskBean);
        alarmIntent.putExtra("bundle", bundle);

        // The task id with the digit 1 appended becomes the alarm's request code, and with 2
        // appended the refresh's; for example, id 7 gives 71 and 72.
        String id = Long.toString(taskBean.getId());
        id += "1";
        long num = Long.parseLong(id);
        // FLAG_UPDATE_CURRENT swaps the bundle in an existing PendingIntent, so rescheduling the
        // same task replaces its alarm instead of adding a second one.
        pi = PendingIntent.getBroadcast(this, (int) num, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent refreshIntent = new Intent(this, RefreshReceiver.class);
        String refreshId = Long.toString(taskBean.getId());
        refreshId += "2";
        long refreshNum = Long.parseLong(refreshId);
        refresh = PendingIntent.getBroadcast(this, (int) refreshNum, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //根据不同系统版本执行不同的对闹钟的操作
        int currentApiVersion = Build.VERSION.SDK_INT;
        // From M, setExactAndAllowWhileIdle still fires during Doze; from KitKat, setExact is
        // needed because plain set became inexact.
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firstTime, pi);
            // The refresh is due 60 * 1000 ms after the task time, for example at 08:01:00 for a
            // task at 08:00:00.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firstTime + 60 * 1000, refresh);
        } else if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, firstTime, pi);
            am.setExact(AlarmManager.RTC_WAKEUP, firstTime + 60 * 1000, refresh);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, firstTime, pi);
            am.set(AlarmManager.RTC_WAKEUP, firstTime + 60 * 1000, refresh);
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here, before any start command arrives, lets bus posts reach getAlarmTime as
        // soon as the service exists.
        BusUtils.register(this);
        // Unlike the foreground variants, this service posts no notification and only takes the
        // wake lock.
        acquireWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        releaseWakeLock();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class handles the start first, then alarms are rescheduled; the value it
        // returns is discarded in favour of START_REDELIVER_INTENT.
        super.onStartCommand(intent, flags, startId);
        getAlarmTime();
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        // The primitive flag is autoboxed, so this returns false or true and never null.
        return sShouldStopService;
    }


    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return null;
    }


    @Override
    public void startWork(Intent intent, int flags, int startId) {
        // Because request codes and FLAG_UPDATE_CURRENT match, scheduling the same earliest task
        // here as well as in onStartCommand replaces its alarms rather than doubling them.
        getAlarmTime();
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        // This only sets the static flag; it does not stop the service or cancel alarms that are
        // already set.
        stopService();
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
    }

}

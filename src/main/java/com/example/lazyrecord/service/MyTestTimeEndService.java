/*
 * Keeps a foreground service alive with a persistent high-importance notification and a partial
 * wake lock, and registers a receiver for the system's once-a-minute time tick when it gets its
 * first start command. onCreate builds the notification, promotes the service and takes the wake
 * lock. onStartCommand sets the static live flag and registers the receiver. onDestroy undoes each
 * of these steps. The AbsWorkService hooks are empty or return null, and START_REDELIVER_INTENT
 * asks the system to restart the service with its last intent if the process is killed.
 */
package com.example.lazyrecord.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.BusUtils;
import com.example.lazyrecord.activity.MainActivity;
import com.example.lazyrecord.receiver.TimeListenerReceiver;
import com.xdandroid.hellodaemon.AbsWorkService;
import com.yiyouxiao.lazyrecord.R;

public class MyTestTimeEndService extends AbsWorkService {

    //服务是否正在运行
    public static boolean serviceIsLive = false;


    /**
     * Held from onCreate until onDestroy with no timeout; null means no lock is held, which is
     * what lets acquireWakeLock take a new one after a release.
     */
    public PowerManager.WakeLock wakeLock = null;           //电源锁

    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The partial lock keeps the CPU running while the screen is off, and the class's
            // canonical name serves as the lock's tag.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, MyTestTimeEndService.class.getCanonicalName());
            if (wakeLock != null) {
                Log.i("time_start", "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    //释放设备电源锁
    private void releaseWakeLock() {
        // Releasing a lock that is not held throws, so the isHeld check guards against a second
        // release; clearing the field lets acquireWakeLock create a new lock later.
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.i("time_start", "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Non-null exactly while a time-tick receiver is registered; onStartCommand checks it to avoid
     * registering twice, and onDestroy unregisters it and clears it.
     */
    public TimeListenerReceiver timeListenerReceiver;

    public static final int FOREGROUND_SERVICE_CODE_ID = 10001;        //通知点击意图的请求码
    public static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 10002;        //服务通知id


    /**
     * \创建状态栏通知
     */
    private Notification createForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O; on older versions NotificationCompat
        // ignores the channel id, and re-creating an existing channel only updates its name and
        // description instead of adding another.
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
        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses the
        // PendingIntent for request code 10001 and replaces its extras.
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
        // The notification must be built first because startForeground needs it; id 10002 is the
        // notification that stopForeground(true) later removes.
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
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // runs only when onStartCommand actually registered one.
        if (timeListenerReceiver != null) {
            unregisterReceiver(timeListenerReceiver);
            timeListenerReceiver = null;
        }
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
        // Registered once per service instance: every later start command (keep-alive wakes)
        // would otherwise add another receiver and open the lock screen once more per tick.
        if (timeListenerReceiver != null) {
            return START_REDELIVER_INTENT;
        }
        timeListenerReceiver = new TimeListenerReceiver();
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code
        // like this one, never receivers declared in the manifest.
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeListenerReceiver, filter);
        return START_REDELIVER_INTENT;
    }


}

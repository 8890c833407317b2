/*
 * Stand-in for the keep-alive library com.xdandroid:hellodaemon (not served): the base class of a
 * long-running work service. It asks the subclass whether to stop or whether its work already runs,
 * starts/stops the work accordingly, wakes the service again every KeepAliveManager.getWakeInterval()
 * while keep-alive is configured, and restarts it when it is killed without having been told to stop.
 */
package com.xdandroid.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import daemon.keepalive.KeepAliveManager;

public abstract class AbsWorkService extends Service {

    /** Set once the subclass asked to stop; a service stopped on purpose is not restarted. */
    protected boolean stopped;

    /** TRUE: stop the work and the service; FALSE or null: keep running. */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /** TRUE: the work already runs and is not started again; FALSE or null: start it. */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /** Called when the service is destroyed or its task is removed. */
    public abstract void onServiceKilled(Intent rootIntent);

    @Override
    public void onCreate() {
        super.onCreate();
        if (KeepAliveManager.started) {
            long interval = KeepAliveManager.getWakeInterval();
            alarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, wakeIntent());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopped = true;
            stopWork(intent, flags, startId);
            alarmManager().cancel(wakeIntent());
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    @Override
    public void onDestroy() {
        onServiceKilled(null);
        if (!stopped) {
            KeepAliveManager.startServiceQuietly(new Intent(getApplicationContext(), getClass()));
        }
        super.onDestroy();
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    private PendingIntent wakeIntent() {
        return PendingIntent.getService(this, getClass().getName().hashCode(),
                new Intent(getApplicationContext(), getClass()), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

/*
 * Keeps chosen Android services running by starting them and holding a binding that restarts and
 * rebinds them when the binding drops. configure must be called first: it stores the context, the
 * work-service class and an optional interval, and it sets started. Until then, keepServiceAlive
 * and startServiceQuietly do nothing. The connections map holds one live connection per service
 * class, so a class that is already connected is only started again, not bound a second time.
 */
package daemon.keepalive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xdandroid.hellodaemon.AbsWorkService;

import java.util.HashMap;
import java.util.Map;

final public class KeepAliveManager {

    public static Context context;
    public static boolean started;
    /**
     * Defaults to six minutes (360000 ms); configure replaces it only when it is given a non-null
     * value.
     */
    public static int intervalMillis = 6 * 60 * 1000;
    public static Class<? extends AbsWorkService> serviceClass;
    public static final Map<Class<? extends Service>, ServiceConnection> connections = new HashMap<>();

    public static void configure(@NonNull Context context, @NonNull Class<? extends AbsWorkService> workService, @Nullable Integer intervalMillis) {
        KeepAliveManager.context = context;
        KeepAliveManager.serviceClass = workService;
        if (intervalMillis != null) {
            KeepAliveManager.intervalMillis = intervalMillis;
        }
        started = true;
    }

    public static void keepServiceAlive(@NonNull final Class<? extends Service> serviceClass) {
        if (!KeepAliveManager.started) return;
        final Intent intent = new Intent(context, serviceClass);
        startServiceQuietly(intent);
        // The map entry appears only once the connection is made, so a call made before then finds
        // no entry and binds again.
        ServiceConnection connection = connections.get(serviceClass);
        if (connection == null) {
            context.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    connections.put(serviceClass, this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    connections.remove(serviceClass);
                    startServiceQuietly(intent);
                    if (!KeepAliveManager.started) return;
                    // Rebinding reuses this same connection object, which puts itself back in the
                    // map on the next connect.
                    context.bindService(intent, this, Service.BIND_AUTO_CREATE);
                }
            }, Service.BIND_AUTO_CREATE);
        }
    }

    public static void startServiceQuietly(Intent intent) {
        if (!KeepAliveManager.started) return;
        try {
            context.startService(intent);
        } catch (Exception e) {
            // failures to start the service are ignored
        }
    }

    public static int getWakeInterval() {
        // Floors the interval at three minutes: configuring 60000 ms yields 180000 ms, while the
        // default 360000 ms is returned unchanged.
        return Math.max(KeepAliveManager.intervalMillis, 3 * 60 * 1000);
    }
}

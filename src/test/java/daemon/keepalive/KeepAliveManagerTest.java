/*
 * Drives KeepAliveManager and TimeEndService through one life. keepServiceAlive starts no service
 * before configure has named the app, the service and an interval; once configured, it starts the
 * service. A created service schedules a repeating alarm at the manager's wake interval.
 * Destroying it releases its wake lock and starts it once more, but after stopWork the next start
 * command makes it stop itself, and it is not started again. The @After method puts the shared
 * static state back.
 */
package daemon.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.example.lazyrecord.service.TimeEndService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveManagerTest {

    /**
     * KeepAliveManager and TimeEndService keep their state in static fields, so without this reset
     * a later test could inherit a started manager, a changed interval, leftover connections or a
     * service already told to stop.
     */
    @After
    public void reset() {
        KeepAliveManager.started = false;
        // 6 * 60 * 1000 = 360 000 ms is the interval this reset puts back.
        KeepAliveManager.intervalMillis = 6 * 60 * 1000;
        KeepAliveManager.connections.clear();
        TimeEndService.sShouldStopService = false;
    }

    @Test
    public void keepsTheWorkServiceRunningUntilItIsToldToStop() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        KeepAliveManager.started = false;
        KeepAliveManager.keepServiceAlive(TimeEndService.class);
        assertNull(shadowApp.getNextStartedService());

        KeepAliveManager.configure(app, TimeEndService.class, 60 * 1000);
        // configure was given 60 000 ms, yet the reported interval is 180 000 ms, so the manager
        // raised this request to three minutes.
        assertEquals(3 * 60 * 1000, KeepAliveManager.getWakeInterval());
        KeepAliveManager.keepServiceAlive(TimeEndService.class);
        assertEquals(TimeEndService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        shadowApp.clearStartedServices();

        // A running work service wakes itself every interval and comes back when it is killed.
        ServiceController<TimeEndService> controller = Robolectric.buildService(TimeEndService.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm the created service scheduled repeats at that same 180 000 ms.
        assertEquals(3 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
        PowerManager.WakeLock lock = controller.get().wakeLock;
        // destroy must release the wake lock and restart the service exactly once: one started
        // service, then none, as the two checks below show.
        controller.startCommand(0, 1).destroy();
        assertFalse(lock.isHeld());
        assertEquals(TimeEndService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());

        // Once told to stop, it stops itself and stays down.
        controller = Robolectric.buildService(TimeEndService.class).create();
        // After stopWork, here with null, 0 and 1, the next start command must make the service
        // stop itself, and destroying it must start nothing.
        controller.get().stopWork(null, 0, 1);
        controller.startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertNull(shadowApp.getNextStartedService());
    }
}

/*
 * Drives MyTestTimeEndService under Robolectric by broadcasting minute-tick intents and reading
 * the shadow application's queue of started activities to see when it opens SlockActivity. Tasks
 * are added to the shared TaskStore between ticks, built with the task helper from
 * MyTimeEndServiceTest, so each tick sees the store as it then stands. The test then runs the lock
 * screen that was opened and destroys the service to show that ticks stop reaching it.
 */
package com.example.lazyrecord.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.lazyrecord.activity.slock.SlockActivity;
import com.example.lazyrecord.bean.TaskBean;
import com.yiyouxiao.lazyrecord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import app.task.store.TaskStore;

import static com.example.lazyrecord.service.MyTimeEndServiceTest.task;

@RunWith(RobolectricTestRunner.class)
public class MyTestTimeEndServiceTest {

    @Test
    public void minuteTickOpensTheLockScreenForADueReminder() {
        Application app = RuntimeEnvironment.getApplication();
        // Calling startCommand twice on one created instance runs onStartCommand twice, which is
        // the case the single-activity check after the due tick relies on.
        ServiceController<MyTestTimeEndService> service = Robolectric.buildService(MyTestTimeEndService.class)
                .create().startCommand(0, 1).startCommand(0, 2);

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        // Before this test adds any task, a tick starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A reminder later today is not due yet; an all-day one (00:00) is.
        TaskStore.getInstance().addTask(task(31, "睡觉", 0, 23, 59, 1));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        TaskBean allDay = task(32, "喝水", 0, 0, 0, 1);
        allDay.setDay(true);
        TaskStore.getInstance().addTask(allDay);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so the null check that follows
        // means this tick queued no second activity.
        assertEquals(SlockActivity.class.getName(), opened.getComponent().getClassName());
        // One receiver however often the service was started: one lock screen a tick.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The lock screen is built from the intent the service sent, so that intent's extras
        // decide the message shown.
        SlockActivity slock = Robolectric.buildActivity(SlockActivity.class, opened).setup().get();
        assertEquals("喝水", ((TextView) slock.findViewById(R.id.slock_message)).getText().toString());
        slock.findViewById(R.id.slock_close).performClick();
        assertTrue(slock.isFinishing());
        service.destroy();
        // Once destroyed, the service hears no more ticks.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

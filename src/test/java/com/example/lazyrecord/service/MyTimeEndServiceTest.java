/*
 * Checks that MyTimeEndService, once started, shows a foreground notification and schedules two
 * alarms through AlarmManager: one aimed at AlarmReceiver at the earliest reminder due today, and
 * one aimed at RefreshReceiver one minute later. The static task helper builds TaskBean reminders
 * at a clock time relative to today and is also used by MyTestTimeEndServiceTest. millis parses a
 * bean's formatted time back with the same pattern, so expected trigger times match the strings
 * the service reads.
 */
package com.example.lazyrecord.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.example.lazyrecord.bean.TaskBean;
import com.example.lazyrecord.receiver.AlarmReceiver;
import com.example.lazyrecord.receiver.RefreshReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import app.task.store.TaskStore;
import app.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyTimeEndServiceTest {

    /** A task at hh:mm today ("yyyy年MM月dd日 HH:mm:ss"), or tomorrow when dayOffset is 1. */
    public static TaskBean task(long id, String message, int dayOffset, int hour, int minute, int isNotification) {
        // The result depends on the current clock: with offset 0 and 23:59 the time is later today
        // unless the test runs during that last minute.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Milliseconds are left as they are, but the formatted string stops at seconds and drops
        // them.
        c.set(Calendar.SECOND, 0);
        TaskBean bean = new TaskBean();
        bean.id = id;
        bean.setMessage(message);
        bean.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(c.getTime()));
        bean.setType(2);
        bean.setIsNotification(isNotification);
        return bean;
    }

    static long millis(TaskBean bean) {
        return DateUtil.toMillis(DateUtil.parseDate(bean.getTime(), "yyyy年MM月dd日 HH:mm:ss"));
    }

    @Test
    public void setsExactAlarmsForTodaysEarliestReminder() {
        TaskBean later = task(11, "later", 0, 23, 59, 1);
        TaskBean earlier = task(12, "earlier", 0, 23, 58, 1);
        // At 23:57 this is the earliest of today's tasks, yet the assertion below expects the
        // alarm at 23:58, so a task with isNotification 3 is passed over.
        TaskBean silent = task(13, "no reminder", 0, 23, 57, 3);
        TaskBean tomorrow = task(14, "tomorrow", 1, 23, 50, 1);
        for (TaskBean bean : new TaskBean[]{later, earlier, silent, tomorrow}) {
            TaskStore.getInstance().addTask(bean);
        }

        ServiceController<MyTimeEndService> controller = Robolectric.buildService(MyTimeEndService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm remind = null;
        ShadowAlarmManager.ScheduledAlarm refresh = null;
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms are told apart by the receiver class in each PendingIntent's saved intent,
            // not by their order in the list.
            if (AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                remind = alarm;
            } else if (RefreshReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                refresh = alarm;
            }
        }
        assertEquals(millis(earlier), remind.triggerAtTime);
        TaskBean handed = (TaskBean) shadowOf(remind.operation).getSavedIntent().getBundleExtra("bundle").getSerializable("taskBean");
        assertEquals(12, handed.getId());
        // For the 23:58 task the refresh alarm is expected at 23:59, that is, the trigger time
        // plus 60,000 ms.
        assertEquals(millis(earlier) + 60 * 1000, refresh.triggerAtTime);
        controller.destroy();
    }
}

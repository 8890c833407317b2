/*
 * Runs the reminder path end to end from MainActivity. It collects the services the start
 * requests, then runs MyTimeEndService by hand. Reminders are saved through the editor, and the
 * AlarmManager shadow shows which task each AlarmReceiver alarm carries. Firing the earliest alarm
 * posts its notification and leaves the next reminder scheduled. Sending the notification's done
 * action completes that task in the list. An all-day edit plus a minute tick handled by
 * MyTestTimeEndService then opens SlockActivity. Robolectric only records started services, so
 * each one is built from its recorded intent and driven through create and startCommand.
 */
package com.example.lazyrecord.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lazyrecord.activity.MainActivity;
import com.example.lazyrecord.activity.edit.TaskEditActivity;
import com.example.lazyrecord.activity.slock.SlockActivity;
import com.example.lazyrecord.activity.task.TaskAdapter;
import com.example.lazyrecord.bean.TaskBean;
import com.example.lazyrecord.service.MyTestTimeEndService;
import com.example.lazyrecord.service.MyTimeEndService;
import com.yiyouxiao.lazyrecord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

/** The reminder flow from the app's start, on two reminders made through the editor. */
@RunWith(RobolectricTestRunner.class)
public class ReminderFlowTest {

    /**
     * The one Application whose shadow records the started services and activities read below; the
     * alarm and notification managers are also taken from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Fills the editor that the last click opened, and saves. */
    private void saveTask(MainActivity main, String message, String remarks, int hour, int minute) {
        // Builds the editor from the next intent main started, so each call must follow exactly
        // one add click or TaskEditActivity.start.
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.task_message)).setText(message);
        ((EditText) edit.findViewById(R.id.task_remarks)).setText(remarks);
        edit.timePicker.setCurrentHour(hour);
        edit.timePicker.setCurrentMinute(minute);
        edit.remindBox.setChecked(true);
        edit.findViewById(R.id.save_btn).performClick();
    }

    /** The earliest scheduled AlarmReceiver alarm due after the given time, or null. */
    private ShadowAlarmManager.ScheduledAlarm reminderAlarm(long after) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's PendingIntent keeps the intent it wraps. Only alarms aimed at
            // AlarmReceiver count, and the strictly-later filter lets a caller skip an alarm that
            // has already fired.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (AlarmReceiver.class.getName().equals(intent.getComponent().getClassName()) && alarm.triggerAtTime > after
                    && (next == null || alarm.triggerAtTime < next.triggerAtTime)) {
                next = alarm;
            }
        }
        return next;
    }

    private static TaskBean handed(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Unwraps the task from the bundle extra, then from the taskBean entry inside it.
        return (TaskBean) shadowOf(alarm.operation).getSavedIntent().getBundleExtra("bundle").getSerializable("taskBean");
    }

    @Test
    public void remindersFromTheStart() throws Exception {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        Map<String, Intent> started = new HashMap<>();
        // Drains every recorded service start into a map keyed by class name;
        // getNextStartedService returns null once none remain, and a class started twice keeps its
        // later intent.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.put(i.getComponent().getClassName(), i);
        }
        assertTrue(started.containsKey(MyTimeEndService.class.getName()));
        assertTrue(started.containsKey(MyTestTimeEndService.class.getName()));

        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, using the intent
        // the start recorded.
        ServiceController<MyTimeEndService> scheduler = Robolectric.buildService(MyTimeEndService.class,
                started.get(MyTimeEndService.class.getName())).create().startCommand(0, 1);

        // Each save sets the alarm for the earliest reminder at once; editing a time moves it.
        main.findViewById(R.id.add_task_btn).performClick();
        saveTask(main, "开会", "带电脑", 23, 59);
        // With only the 23:59 meeting saved, its alarm is the earliest one.
        TaskBean meeting = handed(reminderAlarm(0));
        assertEquals("开会", meeting.getMessage());
        main.findViewById(R.id.add_task_btn).performClick();
        saveTask(main, "打电话", "问好", 23, 58);
        // The 23:58 call is now earlier, so the earliest alarm carries it.
        assertEquals("打电话", handed(reminderAlarm(0)).getMessage());
        TaskEditActivity.start(main, meeting);
        // Moving the meeting to 23:57 through the editor makes its alarm the earliest again.
        saveTask(main, "开会", "带电脑", 23, 57);
        ShadowAlarmManager.ScheduledAlarm first = reminderAlarm(0);
        assertEquals("开会", handed(first).getMessage());

        // Firing it posts the notification and marks the task; the service schedules the next.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(first);
        // Idling runs any work the fired alarm queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification reminder = notifications.getNotification(AlarmReceiver.NOTIFICATION_ID);
        assertEquals("开会", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("带电脑", reminder.extras.getString(Notification.EXTRA_TEXT));
        // Looking past the fired alarm's time finds the next one, which carries the 23:58 call.
        assertEquals("打电话", handed(reminderAlarm(first.triggerAtTime)).getMessage());

        // Its "完成" action marks it done, clears the notification and the list shows it completed.
        reminder.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(AlarmReceiver.NOTIFICATION_ID));
        TaskAdapter adapter = (TaskAdapter) ((RecyclerView) main.findViewById(R.id.taskList)).getAdapter();
        assertEquals(1, adapter.completedCount);
        // One task is completed and one is still pending today.
        assertEquals(1, adapter.todayCount);

        // Made all-day (due since 00:00), the pending one opens the lock-screen reminder at a minute tick.
        TaskEditActivity.start(main, handed(reminderAlarm(first.triggerAtTime)));
        // The editor is built from the intent that TaskEditActivity.start just recorded on main.
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        edit.allDayBox.setChecked(true);
        edit.findViewById(R.id.save_btn).performClick();
        // The ticker service is created before the ACTION_TIME_TICK broadcast, so it is running
        // when the tick arrives.
        ServiceController<MyTestTimeEndService> ticker = Robolectric.buildService(MyTestTimeEndService.class,
                started.get(MyTestTimeEndService.class.getName())).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // The lock-screen activity is recorded on the application's shadow, not on main's, so it
        // was started from outside the activity.
        Intent slock = shadowOf(app).getNextStartedActivity();
        assertEquals(SlockActivity.class.getName(), slock.getComponent().getClassName());
        SlockActivity lock = Robolectric.buildActivity(SlockActivity.class, slock).setup().get();
        // The lock screen shows the call's remarks, 问好, so it was opened for the all-day task.
        assertEquals("问好", ((TextView) lock.findViewById(R.id.slock_remarks)).getText().toString());
        // Destroying the ticker, the scheduler and then the main activity ends each component the
        // test started.
        ticker.destroy();
        scheduler.destroy();
        start.destroy();
    }
}

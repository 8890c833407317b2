/*
 * Calls AlarmReceiver and FinishReceiver directly with hand-built intents, while a created
 * MyTimeEndService is running. It checks the reminder notification and the task's stored state.
 * After the alarm, the reminder is posted on the LazyRecord channel with a 完成 action, and the
 * task's isNotification becomes 2. Passing that action's saved intent to FinishReceiver marks the
 * task type 3 and cancels the reminder, while the service's own notification stays posted.
 */
package com.example.lazyrecord.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.lazyrecord.bean.TaskBean;
import com.example.lazyrecord.service.MyTimeEndService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import app.task.scheme.CalendarSchemeFactory;
import app.task.store.TaskStore;

import static com.example.lazyrecord.service.MyTimeEndServiceTest.task;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /**
     * Returns today's stored task with the given id, or null when there is none.
     */
    static TaskBean stored(long id) {
        for (TaskBean bean : TaskStore.getInstance().getTasksForDate(CalendarSchemeFactory.getToday())) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void remindsThenDoneClearsTheReminder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TaskBean first = task(21, "交房租", 0, 23, 58, 1);
        TaskStore.getInstance().addTask(first);
        // Only create is run on the service; the check at its foreground notification id shows
        // that notification is already posted by then.
        ServiceController<MyTimeEndService> service = Robolectric.buildService(MyTimeEndService.class).create();

        Intent alarm = new Intent(app, AlarmReceiver.class);
        Bundle bundle = new Bundle();
        // The task travels as a Serializable inside a Bundle stored under the extra bundle, the
        // same nesting the scheduled alarms in the flow test carry.
        bundle.putSerializable("taskBean", first);
        alarm.putExtra("bundle", bundle);
        new AlarmReceiver().onReceive(app, alarm);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification reminder = notifications.getNotification(AlarmReceiver.NOTIFICATION_ID);
        assertEquals("LazyRecord", reminder.getChannelId());
        assertEquals("交房租", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("完成", reminder.actions[0].title.toString());
        // The service's own notification stays beside the reminder.
        assertNotNull(notifications.getNotification(MyTimeEndService.FOREGROUND_SERVICE_NOTIFICATION_ID));
        assertEquals(2, stored(21).getIsNotification());

        PendingIntent done = reminder.actions[0].actionIntent;
        // The PendingIntent is not sent; its saved intent goes straight to a new FinishReceiver,
        // so the check does not depend on broadcast delivery.
        new FinishReceiver().onReceive(app, shadowOf(done).getSavedIntent());
        assertEquals(3, stored(21).getType());
        assertNull(notifications.getNotification(AlarmReceiver.NOTIFICATION_ID));
        assertNotNull(notifications.getNotification(MyTimeEndService.FOREGROUND_SERVICE_NOTIFICATION_ID));
        service.destroy();
    }
}

/*
 * Seeds two tasks for today, one at 00:00 and one at 23:59, opens MainActivity and checks how
 * TaskAdapter counts them into overdue, today and completed. Ticking the later task's button sets
 * its stored type to 3 and moves it to completed, and ticking again restores type 2. Tapping the
 * row opens the editor with that task, and the calendar button opens CalendarActivity. The test
 * ends by checking that the wake lock held while the main activity is up is released when it is
 * destroyed.
 */
package com.example.lazyrecord.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lazyrecord.activity.MainActivity;
import com.example.lazyrecord.activity.calendar.CalendarActivity;
import com.example.lazyrecord.activity.edit.TaskEditActivity;
import com.example.lazyrecord.bean.TaskBean;
import com.yiyouxiao.lazyrecord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import app.task.scheme.CalendarSchemeFactory;
import app.task.store.TaskStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    /**
     * Stores a type-2 task with a fixed id, so later lookups by id do not depend on how the store
     * assigns ids.
     */
    private static void add(long id, String message, String time) {
        TaskBean bean = new TaskBean();
        bean.id = id;
        bean.setMessage(message);
        bean.setTime(time);
        bean.setType(2);
        TaskStore.getInstance().addTask(bean);
    }

    /**
     * Idles the looper so the list has bound its current rows, then returns the visible child
     * whose task_msg text matches. It throws instead of returning null when no row matches.
     */
    private static View row(RecyclerView list, String message) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.task_msg);
            if (text != null && message.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + message);
    }

    /**
     * Returns the stored type of today's task with this id, or -1 when none is found.
     */
    private static int type(long id) {
        for (TaskBean bean : TaskStore.getInstance().getTasksForDate(CalendarSchemeFactory.getToday())) {
            if (bean.getId() == id) {
                return bean.getType();
            }
        }
        return -1;
    }

    @Test
    public void sectionsTickUntickAndLinks() {
        String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
        add(1, "早", today + " 00:00:00");
        add(2, "晚", today + " 23:59:00");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.taskList);
        TaskAdapter adapter = (TaskAdapter) list.getAdapter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.overTimeCount);
        assertEquals(1, adapter.todayCount);
        // Loading the screen turned the past 00:00 task from type 2 to type 1, which is how it
        // counts as overdue.
        assertEquals(1, type(1));

        // The row is looked up again after every tick because the adapter rebinds the list after
        // each change.
        row(list, "晚").findViewById(R.id.no_selected_btn).performClick();
        assertEquals(3, type(2));
        assertEquals(0, adapter.todayCount);
        assertEquals(1, adapter.completedCount);

        row(list, "晚").findViewById(R.id.no_selected_btn).performClick();
        assertEquals(2, type(2));
        assertEquals(1, adapter.todayCount);
        assertEquals(0, adapter.completedCount);

        row(list, "晚").performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the task as a Serializable extra under the key taskBean.
        assertEquals("晚", ((TaskBean) edit.getSerializableExtra("taskBean")).getMessage());
        activity.findViewById(R.id.iv_calender_btn).performClick();
        assertEquals(CalendarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The task screen's wake lock goes with it.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Destroying the activity must release the lock, otherwise the device would be kept awake
        // after the screen is gone.
        controller.destroy();
        assertFalse(lock.isHeld());
    }
}

/*
 * Drives TaskEditActivity in two ways: for a new task opened from the main screen's add button,
 * and for an existing task passed in the taskBean extra. Results are read back from TaskStore by
 * date. The first test checks every stored field, and that the main list counts the task after the
 * main activity pauses and resumes. The second checks that blank text is refused, and that a new
 * date with the all-day flag moves the same task to the new day.
 */
package com.example.lazyrecord.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lazyrecord.activity.MainActivity;
import com.example.lazyrecord.activity.task.TaskAdapter;
import com.example.lazyrecord.bean.TaskBean;
import com.yiyouxiao.lazyrecord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.task.scheme.CalendarSchemeFactory;
import app.task.store.TaskStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TaskEditActivityTest {

    /**
     * Looks up tasks by a scheme built for the given day; the month here is 1-based, as the
     * lookups of 2030, 1, 5 against times stored as 2030年01月05日 show.
     */
    private static List<TaskBean> tasksOn(int year, int month, int day) {
        return TaskStore.getInstance().getTasksForDate(CalendarSchemeFactory.create(year, month, day, 0, ""));
    }

    @Test
    public void newTaskFromTheTaskTabIsSaved() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.add_task_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class, intent).setup().get();
        edit.messageEdit.setText("买菜");
        edit.timePicker.setCurrentHour(23);
        edit.timePicker.setCurrentMinute(59);
        edit.remindBox.setChecked(true);
        edit.findViewById(R.id.save_btn).performClick();

        assertTrue(edit.isFinishing());
        List<TaskBean> tasks = TaskStore.getInstance().getTasksForDate(CalendarSchemeFactory.getToday());
        assertEquals(1, tasks.size());
        assertEquals("买菜", tasks.get(0).getMessage());
        // With the picker at 23:59, the stored time is today's date as yyyy年MM月dd日 followed by
        // 23:59:00, so seconds are always zero.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date()) + " 23:59:00", tasks.get(0).getTime());
        assertEquals(2, tasks.get(0).getType());
        // A new task saved with the reminder box checked is stored as type 2 with isNotification
        // 1, and not as all-day.
        assertEquals(1, tasks.get(0).getIsNotification());
        assertFalse(tasks.get(0).isDay());
        // The pause and resume cycle lets the main list pick up the task saved in the other
        // activity before todayCount is read.
        controller.pause().resume();
        assertEquals(1, ((TaskAdapter) ((RecyclerView) main.findViewById(R.id.taskList)).getAdapter()).todayCount);
    }

    @Test
    public void editUpdatesTheSameTaskAndEmptyTextIsRefused() {
        TaskBean bean = new TaskBean();
        bean.setMessage("开会");
        bean.setTime("2030年01月05日 09:30:00");
        bean.setType(1);
        TaskStore.getInstance().addTask(bean);
        Intent intent = new Intent().putExtra("taskBean", bean);
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class,
                intent.setClassName("com.yiyouxiao.lazyrecord", TaskEditActivity.class.getName())).setup().get();
        assertEquals("开会", edit.messageEdit.getText().toString());

        // Text of a single space counts as empty, so the editor stays open and the stored message
        // is unchanged.
        edit.messageEdit.setText(" ");
        edit.findViewById(R.id.save_btn).performClick();
        assertFalse(edit.isFinishing());
        assertEquals("开会", tasksOn(2030, 1, 5).get(0).getMessage());

        edit.messageEdit.setText("开大会");
        // DatePicker months are 0-based, so 0 is January; this moves the task from day 5 to day 6
        // of the same month.
        edit.datePicker.updateDate(2030, 0, 6);
        edit.allDayBox.setChecked(true);
        edit.findViewById(R.id.save_btn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(0, tasksOn(2030, 1, 5).size());
        TaskBean saved = tasksOn(2030, 1, 6).get(0);
        // The id survives, and the old day is now empty, so saving replaced the task instead of
        // adding a copy.
        assertEquals(bean.getId(), saved.getId());
        // The all-day save stores midnight, 00:00:00, on the chosen date.
        assertEquals("2030年01月06日 00:00:00", saved.getTime());
        assertTrue(saved.isDay());
        assertEquals(2, saved.getType());
        // The task was created as type 1 but comes back as type 2 with isNotification 3 after this
        // save.
        assertEquals(3, saved.getIsNotification());
    }
}

/*
 * Adds tasks to the shared TaskStore and checks how they are sorted for one day. task builds a
 * TaskBean from an id, a message, a time string in the date pattern the store parses, an all-day
 * flag and a type.
 */
package app.task.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.lazyrecord.bean.TaskBean;
import com.example.lazyrecord.bean.TaskListBean;
import com.haibin.calendarview.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.task.scheme.CalendarSchemeFactory;

@RunWith(RobolectricTestRunner.class)
public class TaskStoreTest {

    private static TaskBean task(long id, String time, boolean allDay, int type) {
        TaskBean bean = new TaskBean();
        bean.id = id;
        bean.setMessage("t" + id);
        bean.setTime(time);
        bean.setDay(allDay);
        bean.setType(type);
        return bean;
    }

    @Test
    public void pastTimedTasksTurnOverdueForGoodAndEndMarksAreNotStored() {
        TaskStore store = TaskStore.getInstance();
        // Type 2 marks the pending tasks and type 3 the finished one; task 5 falls on the next
        // day.
        store.addTask(task(1, "2020年03月07日 18:00:00", false, 2));
        store.addTask(task(2, "2020年03月07日 09:00:00", false, 2));
        store.addTask(task(3, "2020年03月07日 00:00:00", true, 2));
        TaskBean done = task(4, "2020年03月07日 08:00:00", false, 3);
        done.setEnd(true);
        store.addTask(done);
        store.addTask(task(5, "2020年03月08日 08:00:00", false, 2));
        Calendar day = CalendarSchemeFactory.create(2020, 3, 7, 0, "");

        // Timed tasks 1 and 2 are overdue and listed by time, with task 2's earlier hour first;
        // all-day task 3 stays in today, and ended task 4 goes to completed.
        TaskListBean list = store.getTaskListForDate(day);
        assertEquals(2, list.getOverTimeList().size());
        assertEquals(2, list.getOverTimeList().get(0).getId());
        assertEquals(1, list.getOverTimeList().get(1).getId());
        assertEquals(3, list.getTodayList().get(0).getId());
        assertEquals(4, list.getCompletedList().get(0).getId());
        for (TaskBean bean : store.getTasksForDate(day)) {
            // After the listing, the overdue tasks carry type 1 for good, task 3 keeps 2 and task
            // 4 keeps 3; no stored task keeps the end flag, not even task 4, which was added with
            // it.
            assertEquals(bean.getId() == 3 ? 2 : bean.getId() == 4 ? 3 : 1, bean.getType());
            assertFalse(bean.isEnd());
        }
        // There are two schemes, one for each of the two days that have tasks.
        assertEquals(2, store.getSchemes().size());
    }
}

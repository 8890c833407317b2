/*
 * Seeds TaskStore with one task today and two on another day of the current month, then opens
 * CalendarActivity. It checks the adapter's rows and whether the selected day carries a scheme
 * marker. Taps on the month grid change the selected day, and the list is rebuilt for it; a day
 * without tasks gives a shorter list and no marker. Finally it draws the month and week views onto
 * a bitmap so their painting runs over marked and unmarked days.
 */
package com.example.lazyrecord.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.lazyrecord.bean.CalendarTaskBean;
import com.example.lazyrecord.bean.TaskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.task.store.TaskStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /**
     * Builds a type-2 task on the given day of the current month, with time text of the form
     * yyyy年MM月dd日 HH:mm:ss; day 5 of month 3 at 08:00 gives the current year followed by 年03月05日
     * 08:00:00.
     */
    private static void add(long id, String message, int day, String clock) {
        Calendar now = Calendar.getInstance();
        TaskBean bean = new TaskBean();
        bean.id = id;
        bean.setMessage(message);
        bean.setTime(String.format(Locale.US, "%d年%02d月%02d日 %s", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, day, clock));
        bean.setType(2);
        TaskStore.getInstance().addTask(bean);
    }

    /** Taps the month grid (six weeks from the Sunday before the 1st) on a day of this month. */
    private static void tap(View monthView, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so the index counts cells from the grid's first Sunday. If
        // the 1st is a Wednesday (4), day 10 gets index 3 + 9 = 12, which is row 1, column 5.
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Each cell's centre is its column or row plus half a cell, with the view split into seven
        // columns and six rows.
        float x = (index % 7 + 0.5f) * monthView.getWidth() / 7;
        float y = (index / 7 + 0.5f) * monthView.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make up the tap the month view reacts to.
        monthView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Turns each row into its view type followed by the task message when it has one, so the whole
     * list can be compared as plain strings.
     */
    private static List<String> rows(CalendarAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CalendarTaskBean item = adapter.items.get(i);
            rows.add(adapter.getItemViewType(i) + (item.getTaskBean() == null ? "" : item.getTaskBean().getMessage()));
        }
        return rows;
    }

    @Test
    public void marksDaysWithTasksAndListsTheChosenDay() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Switching to 16 or 21 when today is 15 or 20 keeps the other day and the empty day
        // distinct from today and from each other.
        int other = today == 15 ? 16 : 15;
        int empty = today == 20 ? 21 : 20;
        add(1, "今天的", today, "23:58:00");
        add(2, "另一天一", other, "08:00:00");
        add(3, "另一天二", other, "09:00:00");
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CalendarAdapter adapter = activity.adapter;
        // With a task on the selected day the list starts with rows typed 0, 1 and 999. Task rows
        // follow with types counting up from 2, as the two-task day's 3 and 4 show.
        assertEquals(List.of("0", "1", "999", "2今天的"), rows(adapter));
        assertTrue(activity.calendarView.getSelectedCalendar().hasScheme());

        // The test relies on child 1 of the calendar view being the month grid and child 2 the
        // week view.
        View monthView = activity.calendarView.getChildAt(1);
        tap(monthView, other);
        assertEquals(other, activity.calendarView.getSelectedCalendar().getDay());
        assertTrue(activity.calendarView.getSelectedCalendar().hasScheme());
        assertEquals(List.of("0", "1", "999", "3另一天一", "4另一天二"), rows(adapter));

        tap(monthView, empty);
        assertFalse(activity.calendarView.getSelectedCalendar().hasScheme());
        // On a day with no tasks the third row is typed 99 instead of 999, and no task rows
        // follow.
        assertEquals(List.of("0", "1", "99"), rows(adapter));

        // No assertions follow; the drawing only has to finish without throwing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(monthView.getWidth(), monthView.getHeight(), Bitmap.Config.ARGB_8888));
        monthView.draw(canvas);
        View weekView = activity.calendarView.getChildAt(2);
        // The week view is measured explicitly at the month view's width, EXACTLY mode, with a
        // height spec of 0, which is UNSPECIFIED, so it has a size to draw at.
        weekView.measure(View.MeasureSpec.makeMeasureSpec(monthView.getWidth(), View.MeasureSpec.EXACTLY), 0);
        weekView.draw(canvas);
    }
}

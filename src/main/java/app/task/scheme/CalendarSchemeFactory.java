package app.task.scheme;

import com.haibin.calendarview.Calendar;

/**
 * Makes calendar days: marked days for the calendar view and today's day for the task list. The
 * calendar screen keeps no chosen day outside its own view, so the selected date is today.
 */
public class CalendarSchemeFactory {

    public static Calendar create(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    public static Calendar getToday() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar calendar = new Calendar();
        calendar.setYear(now.get(java.util.Calendar.YEAR));
        calendar.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setWeek(now.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        calendar.setCurrentMonth(true);
        calendar.setCurrentDay(true);
        return calendar;
    }

    public static Calendar getTodayCalendar() {
        return getToday();
    }

    public static Calendar getSelectedDate() {
        return getToday();
    }
}

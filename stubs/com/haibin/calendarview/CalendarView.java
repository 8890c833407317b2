// Stand-in for com.haibin:calendarview (not served): a month calendar that draws its days through
// the MonthView / WeekView subclasses named by the layout attributes month_view and week_view.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.icu.util.ChineseCalendar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A week bar, the month grid (six weeks, Sunday first) and the selected day's week row, which
 * stays hidden as there is no collapsing layout. Today is selected at the start; tapping a day of
 * another month turns to that month.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range and never calls this, while the library calls it for a
         * tapped day outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final MonthView monthView;
    private final WeekView weekView;
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.GRAY);
            weekBar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = (MonthView) create(context, attrs, "month_view");
        weekView = (WeekView) create(context, attrs, "week_view");
        monthView.calendarView = this;
        weekView.calendarView = this;
        weekView.setVisibility(GONE);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar now = java.util.Calendar.getInstance();
        showMonth(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private Object create(Context context, AttributeSet attrs, String attr) {
        int id = context.getResources().getIdentifier(attr, "attr", context.getPackageName());
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
        String name = array.getString(0);
        array.recycle();
        try {
            return Class.forName(name).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | NullPointerException e) {
            // A missing or unloadable class name throws in this stub, while the library falls back
            // to its default month and week views.
            throw new IllegalStateException("CalendarView needs a valid " + attr + ": " + name, e);
        }
    }

    /** Fills the month grid for year/month and selects day of it. */
    private void showMonth(int year, int month, int day) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        String todayKey = day(today, false).toString();
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(year, month - 1, 1);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, 1 - cursor.get(java.util.Calendar.DAY_OF_WEEK));
        monthView.items.clear();
        for (int i = 0; i < 42; i++) {
            Calendar calendar = day(cursor, true);
            calendar.setCurrentMonth(calendar.getMonth() == month);
            calendar.setCurrentDay(calendar.toString().equals(todayKey));
            monthView.items.add(calendar);
            if (calendar.getMonth() == month && calendar.getDay() == day) {
                selected = calendar;
            }
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        applySchemes();
    }

    private static Calendar day(java.util.Calendar date, boolean lunar) {
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setWeek(date.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        if (lunar) {
            // The lunar text here is only the lunar month or day name, while the library also puts
            // festivals and solar terms in it.
            ChineseCalendar chinese = new ChineseCalendar(date.getTime());
            int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
            if (lunarDay == 1) {
                String leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
                calendar.setLunar(leap + LUNAR_MONTHS[chinese.get(ChineseCalendar.MONTH)] + "月");
            } else if (lunarDay <= 10) {
                calendar.setLunar("初" + LUNAR_DIGITS[lunarDay - 1]);
            } else if (lunarDay < 20) {
                calendar.setLunar("十" + LUNAR_DIGITS[lunarDay - 11]);
            } else if (lunarDay == 20 || lunarDay == 30) {
                calendar.setLunar(lunarDay == 20 ? "二十" : "三十");
            } else {
                calendar.setLunar("廿" + LUNAR_DIGITS[lunarDay - 21]);
            }
        }
        return calendar;
    }

    private void applySchemes() {
        for (Calendar calendar : monthView.items) {
            Calendar scheme = schemes.get(calendar.toString());
            calendar.setScheme(scheme == null ? null : scheme.getScheme());
            calendar.setSchemeColor(scheme == null ? 0 : scheme.getSchemeColor());
        }
        int start = monthView.items.indexOf(selected) / 7 * 7;
        weekView.items.clear();
        weekView.items.addAll(monthView.items.subList(start, start + 7));
        monthView.invalidate();
        weekView.invalidate();
    }

    /** Marks the days whose yyyyMMdd keys the map holds with the scheme and colour stored there. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : schemeDates;
        applySchemes();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    void onDayClick(Calendar calendar) {
        if (calendar.isCurrentMonth()) {
            selected = calendar;
            applySchemes();
        } else {
            showMonth(calendar.getYear(), calendar.getMonth(), calendar.getDay());
            monthView.requestLayout();
            if (monthChangeListener != null) {
                monthChangeListener.onMonthChange(calendar.getYear(), calendar.getMonth());
            }
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, true);
        }
    }
}

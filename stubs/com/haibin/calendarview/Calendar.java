// Stand-in for com.haibin:calendarview (not served): a day of the calendar grid.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.Locale;

/** One day: month 1-12, week 0 = Sunday; toString() is yyyyMMdd. */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private int week;
    private String lunar = "";
    private boolean currentDay;
    private boolean currentMonth;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** A day is marked when a scheme (even an empty text) or a scheme colour is set. */
    public boolean hasScheme() {
        // A scheme colour alone marks a day in this stub, while the library counts a day as marked
        // only for non-empty scheme text or a scheme list.
        return scheme != null || schemeColor != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}

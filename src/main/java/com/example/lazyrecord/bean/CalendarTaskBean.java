/*
 * Serializable holder that pairs a calendar-view Calendar day with a TaskBean and an int type. It
 * has plain getters and setters and no logic.
 */
package com.example.lazyrecord.bean;

import com.haibin.calendarview.Calendar;

import java.io.Serializable;

public class CalendarTaskBean implements Serializable {

    public Calendar calendar;
    public TaskBean taskBean;
    public int type;

    public Calendar getCalendar() {
        return calendar;
    }

    public TaskBean getTaskBean() {
        return taskBean;
    }

    public int getType() {
        return type;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setTaskBean(TaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Three task lists: overdue, today and recently completed. Each list starts empty.
 * TimeListenerReceiver reads only TodayList from TaskStore's result.
 */
package com.example.lazyrecord.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskListBean implements Serializable {
    //超时数据
    public List<TaskBean> OverTimeList = new ArrayList<>();
    //今日数据
    public List<TaskBean> TodayList = new ArrayList<>();
    //最近完成数据
    public List<TaskBean> CompletedList = new ArrayList<>();

    public List<TaskBean> getCompletedList() {
        return CompletedList;
    }

    public List<TaskBean> getOverTimeList() {
        return OverTimeList;
    }

    public List<TaskBean> getTodayList() {
        return TodayList;
    }

    /**
     * The setters store the given reference as-is, so passing null makes the matching getter
     * return null.
     */
    public void setCompletedList(List<TaskBean> completedList) {
        CompletedList = completedList;
    }

    public void setOverTimeList(List<TaskBean> overTimeList) {
        OverTimeList = overTimeList;
    }

    public void setTodayList(List<TaskBean> todayList) {
        TodayList = todayList;
    }
}

/*
 * On each broadcast it loads today's tasks from TaskStore and keeps those with notification status
 * 1. It picks the one with the earliest time. If that time is now or already past, it opens
 * SlockActivity with the task and posts "task_fragment_fresh".
 */
package com.example.lazyrecord.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.BusUtils;
import com.example.lazyrecord.activity.slock.SlockActivity;
import com.example.lazyrecord.bean.TaskBean;

import app.util.DateUtil;
import app.task.store.TaskStore;
import app.task.scheme.CalendarSchemeFactory;

import java.util.ArrayList;
import java.util.List;

public class TimeListenerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        getAlarmTime(context);
    }

    //找出今日提醒状态为1的任务中时间最早的一个，已到时间则打开锁屏界面并刷新任务界面
    public void getAlarmTime(Context context) {
        Log.d("time_start", "广播每次系统时间改变监听系统时间");
        //获取今日任务
        List<TaskBean> taskBeans = TaskStore.getInstance().getTaskListForDate(CalendarSchemeFactory.getTodayCalendar()).getTodayList();
        List<TaskBean> noRemind = new ArrayList<>();

        // Only status 1 counts; tasks at 2 (notified) or the default 3 are skipped.
        for (int i = 0; i < taskBeans.size(); i++) {
            if (taskBeans.get(i).getIsNotification() == 1) {
                noRemind.add(taskBeans.get(i));
            }
        }

        Log.d("time_start", "---------------------------------------------------");

        TaskBean taskBean;

        // With no pending tasks there is nothing to show.
        if (noRemind.size() == 0) {
            return;
        } else if (noRemind.size() == 1) {
            taskBean = noRemind.get(0);
        } else {
            taskBean = noRemind.get(0);
            // A linear minimum search. Because the test is >=, a tie moves the choice to the later
            // entry. For example, 09:00, 08:00, 08:00 picks the third task.
            for (int i = 0; i < noRemind.size() - 1; i++) {
                if (DateUtil.toMillis(DateUtil.parseDate(taskBean.getTime(), "yyyy年MM月dd日 HH:mm:ss")) >= DateUtil.toMillis(DateUtil.parseDate(noRemind.get(i + 1).getTime(), "yyyy年MM月dd日 HH:mm:ss"))) {
                    taskBean = noRemind.get(i + 1);
                }
            }
        }

        // Only a task already due opens the lock screen; a later one waits for its own tick.
        if (DateUtil.toMillis(DateUtil.parseDate(taskBean.getTime(), "yyyy年MM月dd日 HH:mm:ss")) > DateUtil.toMillis(DateUtil.now())) {
            return;
        }

        Intent intent = new Intent(context, SlockActivity.class);
        // The receiver's context is not an activity, so a new task is needed to start
        // SlockActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // TaskBean is Serializable, so it travels under "taskBean" as a Serializable extra.
        intent.putExtra("taskBean", taskBean);
        context.startActivity(intent);
        BusUtils.post("task_fragment_fresh");
    }

}

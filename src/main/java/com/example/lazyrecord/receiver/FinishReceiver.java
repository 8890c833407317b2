/*
 * Handles the notification's 完成 action. It reads the task from the "bundle" extra, sets its type
 * to 3 (completed) and saves it through TaskStore. It then posts "task_fragment_fresh" so the task
 * screen reloads, and cancels the alarm notification by the ID it shares with AlarmReceiver.
 */
package com.example.lazyrecord.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.BusUtils;
import com.example.lazyrecord.bean.TaskBean;

import lib.util.common.tools.NotificationUtil;
import app.task.store.TaskStore;

public class FinishReceiver extends BroadcastReceiver {
    public TaskBean taskBean;

    @Override
    public void onReceive(Context context, Intent intent) {
        taskBean = (TaskBean) intent.getBundleExtra("bundle").getSerializable("taskBean");
        //更改任务状态
        taskBean.setType(3);
        //保存任务并更新我的任务界面UI
        TaskStore.getInstance().updateTask(taskBean);
        BusUtils.post("task_fragment_fresh");
        NotificationUtil.cancelNotification(AlarmReceiver.NOTIFICATION_ID);
    }
}

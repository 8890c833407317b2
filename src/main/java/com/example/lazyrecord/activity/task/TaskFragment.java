/*
 * Shows the task list for the calendar's selected date with today's date above it, and opens the
 * calendar, or the task editor with no task, from two buttons. initView wires the views, registers
 * on BusUtils, takes a wake lock and attaches a TaskAdapter before the first refresh. refresh
 * reloads TaskStore's lists for CalendarSchemeFactory's selected date and hands them to the
 * adapter; it runs again on onVisible and on the bus tag task_fragment_fresh. onDestroy undoes the
 * registration and releases the lock.
 */
package com.example.lazyrecord.activity.task;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.example.lazyrecord.activity.base.LrBaseFragment;
import com.example.lazyrecord.activity.calendar.CalendarActivity;
import com.example.lazyrecord.activity.edit.TaskEditActivity;
import com.example.lazyrecord.bean.TaskListBean;
import com.yiyouxiao.lazyrecord.R;

import app.util.DateUtil;
import app.task.scheme.CalendarSchemeFactory;
import app.task.store.TaskStore;

import java.util.Date;

public class TaskFragment extends LrBaseFragment implements View.OnClickListener {

    public ImageView calendarIcon;
    public View calendarButton;
    public TextView dateText;
    public RecyclerView taskList;

    public LinearLayoutManager layoutManager;
    public TaskAdapter adapter;

    /**
     * Held from initView until onDestroy; null until first acquired and again after release.
     */
    public PowerManager.WakeLock wakeLock = null;

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }

    @Override
    public void loadData() {
        // The header text is the current date, not the selected calendar date that the list is
        // loaded for.
        Date date = DateUtil.getNowDate();
        dateText.setText(DateUtil.dateToString(date, "MM月dd日"));
    }


    @Override
    public void onVisible() {
        refresh();
    }

    // 获取PowerManager.WakeLock对象,后面的参数|表示同时传入多个值,最后的是LogCat里用的Tag
    public final void acquireWakeLock()
    {
        // Only a call made while the field is null creates and acquires a lock, and acquire() has
        // no timeout, so the lock stays held until onDestroy releases it.
        if (null == wakeLock)
        {
            PowerManager pm = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE, TaskFragment.class
                    .getCanonicalName());
            if (null != wakeLock)
            {
                Log.i("time_start", "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    @Override
    public void initView() {
        calendarIcon = rootView.findViewById(R.id.iv_calender_img);
        calendarButton = rootView.findViewById(R.id.iv_calender_btn);
        dateText = rootView.findViewById(R.id.iv_data_text);
        taskList = rootView.findViewById(R.id.taskList);
        // Pairs with BusUtils.unregister in onDestroy.
        BusUtils.register(this);
        calendarButton.setOnClickListener(this);
        rootView.findViewById(R.id.add_task_btn).setOnClickListener(this);

        //申请唤醒锁
        acquireWakeLock();
        layoutManager = new LinearLayoutManager(getActivity());
        taskList.setLayoutManager(layoutManager);
        adapter = new TaskAdapter();
        taskList.setAdapter(adapter);

        // refresh dereferences adapter, so it must run only after the adapter is created above.
        refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_calender_btn: {
                navigateTo(CalendarActivity.class);
                break;
            }
            case R.id.add_task_btn: {
                // Passes null where row taps in TaskAdapter pass the tapped task.
                TaskEditActivity.start(getActivity(), null);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        // isHeld keeps release from running on a lock that is not held; clearing the field lets
        // acquireWakeLock create a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * BusUtils posts with this tag also call this method while the fragment is registered, that is
     * between initView and onDestroy.
     */
    @BusUtils.Bus(tag = "task_fragment_fresh")
    public void refresh() {
        TaskListBean taskListBean = TaskStore.getInstance().getTaskListForDate(CalendarSchemeFactory.getSelectedDate());
        adapter.setData(taskListBean);
    }
}

/*
 * The calendar screen marks days from TaskStore's schemes on the CalendarView and lists the
 * selected day's tasks below it through CalendarAdapter. initViews must run before initData, which
 * reads calendarView and adapter. On each date selection the list is rebuilt from TaskStore for
 * that day.
 */
package com.example.lazyrecord.activity.calendar;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lazyrecord.activity.base.LrBaseActivity;
import com.example.lazyrecord.bean.TaskBean;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.yiyouxiao.lazyrecord.R;

import app.task.store.TaskStore;

import java.util.ArrayList;
import java.util.List;

public class  CalendarActivity extends LrBaseActivity {

    public CalendarView calendarView;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public CalendarAdapter adapter;

    public final void initViews() {
        calendarView = findViewById(R.id.calendarView);
        recyclerView = findViewById(R.id.recyclerView);
        // The layout manager has to be attached before the RecyclerView can lay out any rows.
        layoutManager = new LinearLayoutManager(this);
        adapter = new CalendarAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void initData() {

        // Day marks come from TaskStore in this one call at start-up; the month-change listener
        // leaves them as they are.
        calendarView.setSchemeDate(TaskStore.getInstance().getSchemes());

        // The tasks for the date selected on opening are shown before any tap, so the list is
        // never empty of its header rows.
        List<TaskBean> taskBeans = new ArrayList<>();
        taskBeans.addAll(TaskStore.getInstance().getTasksForDate(calendarView.getSelectedCalendar()));
        adapter.updateTasks(calendarView.getSelectedCalendar(),taskBeans);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The list is rebuilt from the view's selected date on every selection, whether it
                // was clicked or not.
                List<TaskBean> taskBeans = new ArrayList<>();
                taskBeans.addAll(TaskStore.getInstance().getTasksForDate(calendarView.getSelectedCalendar()));
                adapter.updateTasks(calendarView.getSelectedCalendar(),taskBeans);
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity);
        initViews();
        initData();
    }
}

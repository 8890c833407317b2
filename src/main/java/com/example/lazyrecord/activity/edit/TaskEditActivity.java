/*
 * Opens the task form with an optional TaskBean passed through the intent, then saves it back to
 * TaskStore. onCreate decides isNew from whether a bean arrived, then fills the form from that
 * bean or leaves the pickers at the current moment. save() checks the message, builds the time
 * from the pickers, writes every field into the same taskBean instance, and calls TaskStore's add
 * or update according to isNew. The time text is parsed and formatted with the same pattern, so a
 * saved task can be read back on its next edit.
 */
package com.example.lazyrecord.activity.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BusUtils;
import com.example.lazyrecord.activity.base.LrBaseActivity;
import com.example.lazyrecord.bean.TaskBean;
import com.yiyouxiao.lazyrecord.R;

import app.task.store.TaskStore;
import app.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a task (no bean given) or edits the given one: its text, remarks, day, time or all-day
 * flag and reminder; a save tells the reminder service to set its next alarm. An all-day task is
 * stored at 00:00:00 of its day.
 */
public class TaskEditActivity extends LrBaseActivity {

    public static void start(Context context, TaskBean taskBean) {
        Intent intent = new Intent(context, TaskEditActivity.class);
        if (taskBean != null) {
            intent.putExtra("taskBean", taskBean);
        }
        // A start from a Service or the Application needs a new task; Android refuses to start an
        // activity from a non-Activity context without this flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Never null once onCreate has run, because a new task gets a fresh bean of type 2, so save()
     * can write into it directly.
     */
    public TaskBean taskBean;
    public boolean isNew;
    public EditText messageEdit;
    public EditText remarksEdit;
    public DatePicker datePicker;
    public TimePicker timePicker;
    public CheckBox allDayBox;
    public CheckBox remindBox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_edit_activity);
        messageEdit = findViewById(R.id.task_message);
        remarksEdit = findViewById(R.id.task_remarks);
        datePicker = findViewById(R.id.task_date);
        timePicker = findViewById(R.id.task_time);
        allDayBox = findViewById(R.id.task_all_day);
        remindBox = findViewById(R.id.task_remind);
        findViewById(R.id.back_btn).setOnClickListener(backClickListener);
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // This only hides the picker; save() is what ignores its values when the box is checked.
        allDayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timePicker.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        // The 24-hour view makes getCurrentHour() give 0–23, which matches the HOUR_OF_DAY field
        // written in save().
        timePicker.setIs24HourView(true);

        taskBean = (TaskBean) getIntent().getSerializableExtra("taskBean");
        isNew = taskBean == null;
        ((TextView) findViewById(R.id.edit_title)).setText(isNew ? R.string.task_edit_new : R.string.task_edit_old);
        Calendar time = Calendar.getInstance();
        if (isNew) {
            taskBean = new TaskBean();
            taskBean.setType(2);
        } else {
            // The pattern must match the one used by formatDate in save(), or a stored time could
            // not be read back.
            time.setTime(DateUtil.parseDate(taskBean.getTime(), "yyyy年MM月dd日 HH:mm:ss"));
            messageEdit.setText(taskBean.getMessage());
            remarksEdit.setText(taskBean.getRemarks());
            allDayBox.setChecked(taskBean.isDay());
            // Only 3 means no reminder, so any other stored value checks the box; save() writes
            // only 1 or 3.
            remindBox.setChecked(taskBean.getIsNotification() != 3);
        }
        // Calendar.MONTH and DatePicker both count months from 0, so no offset is needed.
        datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
    }

    public void save() {
        String message = messageEdit.getText().toString().trim();
        if (message.isEmpty()) {
            showErrorToast(getString(R.string.task_message_empty));
            return;
        }
        boolean allDay = allDayBox.isChecked();
        Calendar time = Calendar.getInstance();
        // clear() drops the current milliseconds, and set() then fixes seconds at 0; with the
        // picker at 9:05 and all-day unchecked, the time part becomes 09:05:00.
        time.clear();
        time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                allDay ? 0 : timePicker.getCurrentHour(), allDay ? 0 : timePicker.getCurrentMinute(), 0);
        Date date = time.getTime();
        taskBean.setMessage(message);
        taskBean.setRemarks(remarksEdit.getText().toString().trim());
        taskBean.setTime(DateUtil.formatDate(date, "yyyy年MM月dd日 HH:mm:ss"));
        taskBean.setDay(allDay);
        taskBean.setIsNotification(remindBox.isChecked() ? 1 : 3);
        // Open tasks are saved as today's kind; the store marks them overdue when read if past.
        if (taskBean.getType() != 3) {
            taskBean.setType(2);
        }
        if (isNew) {
            TaskStore.getInstance().addTask(taskBean);
        } else {
            TaskStore.getInstance().updateTask(taskBean);
        }
        // Posted only after the store call, so anything reacting to this tag runs after the task
        // is written.
        BusUtils.post("time_end_service_fresh");
        showSuccessToast(getString(R.string.task_saved));
        finish();
    }
}

/*
 * Turns one day's task list into rows for a RecyclerView timeline. updateTasks rebuilds the items
 * as a divider row, a date header row and a placeholder row, then one row per task; each task
 * row's type marks its place in the line as single, first, middle or last. When tasks exist,
 * getItemViewType swaps the placeholder's type for another layout. onCreateViewHolder inflates one
 * layout per type, and onBindViewHolder fills the date and task rows; the divider and placeholder
 * rows are never bound.
 */
package com.example.lazyrecord.activity.calendar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.example.lazyrecord.bean.CalendarTaskBean;
import com.example.lazyrecord.bean.TaskBean;
import com.haibin.calendarview.Calendar;
import com.yiyouxiao.lazyrecord.R;

import app.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter {


    /**
     * After any updateTasks call, the first three rows are always the divider, the date header and
     * the placeholder, so task rows start at position 3.
     */
    public List<CalendarTaskBean> items = new ArrayList<>();

    /**
     * These view types are stored on each row. getItemViewType returns them and onCreateViewHolder
     * switches on them, so a new value needs a matching case there.
     */
    private static final int LINE_TYPE = 0 ;

    private static final int FIRST_TIME_TYPE = 1 ;

    private static final int DAY_TASK_TYPE = 2 ;

    private static final int TASK_LINE_FIRST_TYPE = 3 ;

    private static final int TASK_LINE_END_TYPE = 4 ;

    private static final int TASK_LINE_OTHER_TYPE = 5 ;

    /**
     * updateTasks never sets this on a row; getItemViewType reports it in place of NO_MSG_TYPE
     * when tasks are present.
     */
    private static final int DEFAULT_TYPE = 999 ;

    private static final int NO_MSG_TYPE = 99 ;

    /**
     * Clears and rebuilds the rows for date; tasks must not be null. Example: 3 tasks give row
     * types 0, 1, 99, 3, 5, 4; 2 tasks give 0, 1, 99, 3, 4; 1 task gives 0, 1, 99, 2; no tasks
     * give only 0, 1, 99.
     */
    public void updateTasks(Calendar date,List<TaskBean> tasks){
        items.clear();
        CalendarTaskBean firstCalendarTaskBean = new CalendarTaskBean();
        // Non-task rows carry a null task bean, so they must never reach BaseHolder.bind.
        firstCalendarTaskBean.setTaskBean(null);
        firstCalendarTaskBean.setType(LINE_TYPE);
        firstCalendarTaskBean.setCalendar(date);
        items.add(firstCalendarTaskBean);

        CalendarTaskBean timeCalendarTaskBean = new CalendarTaskBean();
        timeCalendarTaskBean.setTaskBean(null);
        timeCalendarTaskBean.setType(FIRST_TIME_TYPE);
        timeCalendarTaskBean.setCalendar(date);
        items.add(timeCalendarTaskBean);

        CalendarTaskBean calendarTaskBean = new CalendarTaskBean();
        calendarTaskBean.setTaskBean(null);
        calendarTaskBean.setType(NO_MSG_TYPE);
        calendarTaskBean.setCalendar(date);
        items.add(calendarTaskBean);

        int length = tasks.size();
        // A lone task gets DAY_TASK_TYPE rather than a first and end pair.
        if (length == 1){
            CalendarTaskBean taskBeanWrapper = new CalendarTaskBean();
            taskBeanWrapper.setTaskBean(tasks.get(0));
            taskBeanWrapper.setType(DAY_TASK_TYPE);
            taskBeanWrapper.setCalendar(date);
            items.add(taskBeanWrapper);
        }else if (length == 2){
            for (int i = 0; i < length; i++) {

                if (i == 0){
                    CalendarTaskBean taskBeanWrapper = new CalendarTaskBean();
                    taskBeanWrapper.setTaskBean(tasks.get(i));
                    taskBeanWrapper.setType(TASK_LINE_FIRST_TYPE);
                    taskBeanWrapper.setCalendar(date);
                    items.add(taskBeanWrapper);
                }else{
                    CalendarTaskBean taskBeanWrapper = new CalendarTaskBean();
                    taskBeanWrapper.setTaskBean(tasks.get(i));
                    taskBeanWrapper.setType(TASK_LINE_END_TYPE);
                    taskBeanWrapper.setCalendar(date);
                    items.add(taskBeanWrapper);
                }

            }
        }else if (length > 2){
            for (int i = 0; i < length; i++) {

                if (i == 0){
                    CalendarTaskBean taskBeanWrapper = new CalendarTaskBean();
                    taskBeanWrapper.setTaskBean(tasks.get(i));
                    taskBeanWrapper.setType(TASK_LINE_FIRST_TYPE);
                    taskBeanWrapper.setCalendar(date);
                    items.add(taskBeanWrapper);
                }else if (i == length - 1){
                    CalendarTaskBean taskBeanWrapper = new CalendarTaskBean();
                    taskBeanWrapper.setTaskBean(tasks.get(i));
                    taskBeanWrapper.setType(TASK_LINE_END_TYPE);
                    taskBeanWrapper.setCalendar(date);
                    items.add(taskBeanWrapper);
                }else{
                    CalendarTaskBean taskBeanWrapper = new CalendarTaskBean();
                    taskBeanWrapper.setTaskBean(tasks.get(i));
                    taskBeanWrapper.setType(TASK_LINE_OTHER_TYPE);
                    taskBeanWrapper.setCalendar(date);
                    items.add(taskBeanWrapper);
                }

            }
        }

        // A full refresh is used because both the row count and the row types can change at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() ;
    }

    @Override
    public int getItemViewType(int position) {
        // With exactly three rows (no tasks), the placeholder keeps NO_MSG_TYPE and shows the
        // empty-day layout; with more rows it reports DEFAULT_TYPE. Example with one task:
        // positions 0 to 3 report 0, 1, 999, 2.
        return items.size() == 3?items.get(position).getType():(items.get(position).getType() == NO_MSG_TYPE?DEFAULT_TYPE:items.get(position).getType());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // LineHolder, NoMsgHolder and DefaultHolder are left out on purpose: their rows hold a
        // null task bean, which BaseHolder.bind would dereference.
        if(holder instanceof FirstTimeHolder) {
            FirstTimeHolder firstTimeHolder = (FirstTimeHolder) holder;
            firstTimeHolder.bind(items.get(position));

        } else if(holder instanceof DayTaskHolder) {
            DayTaskHolder dayTaskHolder = (DayTaskHolder) holder;
            dayTaskHolder.bind(items.get(position));
        }else if(holder instanceof TaskLineFirstHolder) {
            TaskLineFirstHolder taskLineFirstHolder = (TaskLineFirstHolder) holder;
            taskLineFirstHolder.bind(items.get(position));
        }else if(holder instanceof TaskLineOtherHolder) {
            TaskLineOtherHolder taskLineOtherHolder = (TaskLineOtherHolder) holder;
            taskLineOtherHolder.bind(items.get(position));
        }else if(holder instanceof TaskLineEndHolder) {
            TaskLineEndHolder taskLineEndHolder = (TaskLineEndHolder) holder;
            taskLineEndHolder.bind(items.get(position));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type inflates its own layout; the holder class chosen here decides which
        // branch of onBindViewHolder fills it.
        switch (viewType) {
            case FIRST_TIME_TYPE:
            {
                View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_time_item,parent,false);
                return new FirstTimeHolder(view);
            }
            case DAY_TASK_TYPE:
            {
                View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_task_item,parent,false);
                return new DayTaskHolder(view);
            }
            case LINE_TYPE:
            {
                View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_item,parent,false);
                return new LineHolder(view);
            }
            case TASK_LINE_FIRST_TYPE:
            {
                View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_line_item_first,parent,false);
                return new TaskLineFirstHolder(view);
            }
            case TASK_LINE_END_TYPE:
            {
                View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_line_item_end,parent,false);
                return new TaskLineEndHolder(view);
            }
            case TASK_LINE_OTHER_TYPE:
            {
                View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_line_item_other,parent,false);
                return new TaskLineOtherHolder(view);
            }
            case NO_MSG_TYPE:{
                View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_msg_calendar_item,parent,false);
                return new NoMsgHolder(view);
            }
            case DEFAULT_TYPE:{
                View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_item_type_line,parent,false);
                return new DefaultHolder(view);
            }
            default:
            {
                break;
            }
        }
        return null;
    }


    public class FirstTimeHolder extends RecyclerView.ViewHolder {

        public TextView dateView;

        public FirstTimeHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.iv_data_text);
        }

        public void bind(CalendarTaskBean item) {

            // Example: month 3, day 7 and getWeek 4 give "03月07日 周四". getWeek runs from 0 for
            // Sunday to 6 for Saturday.
            Calendar calendar = item.getCalendar();

            String dateText = "";
            int week = calendar.getWeek();
            String weekName = null;

            if (week == 0) {
                weekName = "周日";
            } else if (week == 1) {
                weekName = "周一";
            } else if (week == 2) {
                weekName = "周二";
            } else if (week == 3) {
                weekName = "周三";
            } else if (week == 4) {
                weekName = "周四";
            } else if (week == 5) {
                weekName = "周五";
            } else if (week == 6) {
                weekName = "周六";
            }

            // Padding is done by concatenation, so 12 stays "12" and 7 becomes "07".
            dateText =  (calendar.getMonth() < 10 ?  "0" + calendar.getMonth() : calendar.getMonth()) + "月" + (calendar.getDay() < 10?"0" + calendar.getDay():calendar.getDay()  )+ "日 " + weekName;
            dateView.setText(dateText);
        }
    }

    /**
     * Holds the binding shared by task rows. Each row layout must contain type_bg, task_title and
     * time, and each item must hold a non-null task bean.
     */
    public class BaseHolder extends RecyclerView.ViewHolder{

        public ImageView typeBg;

        public TextView titleView;

        public TextView timeView;

        public BaseHolder(@NonNull View itemView) {
            super(itemView);

            typeBg = itemView.findViewById(R.id.type_bg);
            titleView = itemView.findViewById(R.id.task_title);
            timeView = itemView.findViewById(R.id.time);
        }

        public void bind(CalendarTaskBean item) {
            TaskBean taskBean = item.getTaskBean();
            // Task types 1 and 2 each get their own background and time colour. Any other value
            // uses day_task_complete_bg with a grey, struck-through title.
            if (taskBean.getType() ==  1){
                typeBg.setBackgroundResource(R.drawable.day_task_over_time_bg);
                // A plain setText here also clears any strikethrough span left on a recycled
                // holder by an earlier bind.
                titleView.setText(taskBean.getMessage());
                titleView.setTextColor(Color.parseColor("#1A1A1A"));
                timeView.setTextColor(Color.parseColor("#FC602D"));
            }else if (taskBean.getType() ==  2){
                typeBg.setBackgroundResource(R.drawable.day_task_no_complete_bg);
                titleView.setText(taskBean.getMessage());
                titleView.setTextColor(Color.parseColor("#1A1A1A"));
                timeView.setTextColor(Color.parseColor("#999999"));
            }else{

                typeBg.setBackgroundResource(R.drawable.day_task_complete_bg);
                titleView.setTextColor(Color.parseColor("#BFBFBF"));
                SpanUtils spanUtils = SpanUtils.with(titleView);
                spanUtils.append(taskBean.getMessage());
                spanUtils.setStrikethrough();
                spanUtils.create();
                timeView.setTextColor(Color.parseColor("#999999"));
            }

            // Task times must match this pattern; for example, a time of 14:05:00 displays as
            // "14:05".
            Date date = DateUtil.parse(taskBean.getTime(), "yyyy年MM月dd日 HH:mm:ss");
            String hourText = DateUtil.format(date, "HH");
            int hour = Integer.parseInt(hourText);

            // When isDay() is true, the clock time is replaced by a fixed label.
            if (taskBean.isDay()){
                timeView.setText("今天");
            }else{
                String newDate = DateUtil.format( date, "HH:mm");
                timeView.setText(newDate);
            }


        }


    }

    /**
     * These subclasses differ only by class, so that onBindViewHolder can tell the rows apart; all
     * binding is inherited from BaseHolder.
     */
    public class DayTaskHolder extends BaseHolder{

        public DayTaskHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class TaskLineFirstHolder extends BaseHolder{

        public TaskLineFirstHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    public class TaskLineOtherHolder extends BaseHolder{

        public TaskLineOtherHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    public class NoMsgHolder extends BaseHolder{

        public NoMsgHolder(@NonNull View itemView) {
            super(itemView);

        }

    }

    public class DefaultHolder extends BaseHolder{

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);

        }


    }
    public class TaskLineEndHolder extends BaseHolder{

        public TaskLineEndHolder(@NonNull View itemView) {
            super(itemView);

        }

    }

    /**
     * The holder for the divider row has no fields, and its row is never bound.
     */
    public class LineHolder extends RecyclerView.ViewHolder {

        public LineHolder(@NonNull View itemView) {
            super(itemView);
        }
    }



}

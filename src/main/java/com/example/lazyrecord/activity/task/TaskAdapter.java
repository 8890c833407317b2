/*
 * Turns a TaskListBean into one flat RecyclerView list, in which overdue, today and completed
 * tasks each get a header row, their task rows and a separator, all preceded by one placeholder
 * row. setData fills items and the three counts, getItemViewType maps each row's parentType and
 * type to a view type, onCreateViewHolder inflates the matching holder and onBindViewHolder hands
 * it the row. The three visibility flags are shared by getItemViewType, the task holders and
 * TitleHolder.updateExpanded, so tapping a header collapses or expands its section through a full
 * rebind. Tapping a task's select button saves the new type through TaskStore and reloads the list
 * for the selected calendar date.
 */
package com.example.lazyrecord.activity.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.example.lazyrecord.activity.edit.TaskEditActivity;
import com.example.lazyrecord.bean.TaskBean;
import com.example.lazyrecord.bean.TaskListBean;
import com.yiyouxiao.lazyrecord.R;

import app.util.DateUtil;
import app.task.scheme.CalendarSchemeFactory;
import app.task.store.TaskStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter {

    /**
     * Flat row list that setData rebuilds. Header, separator and placeholder rows are fresh
     * TaskBeans that carry only a parentType, while task rows are the beans taken from the
     * TaskListBean.
     */
    public List<TaskBean> items = new ArrayList<>();

    /**
     * Section sizes taken by setData before the rows are built; TitleHolder.bind reads them for
     * the header badges.
     */
    public int overTimeCount, todayCount, completedCount;

    /**
     * Expand state of each section. setData never resets these flags, so a collapsed section stays
     * collapsed across refreshes; getItemViewType turns a hidden section's task rows into the
     * 10000 placeholder type.
     */
    public boolean overTimeVisible = true;
    public boolean todayVisible = true;
    public boolean completedVisible = true;

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 10001/10003/10005: 标题, 100007: 任务, 99999: 分隔线, 10000: 折叠后的占位
    @Override
    public int getItemViewType(int position) {
        // Header and separator rows map straight to their parentType. Task rows map by type: 1 to
        // 10002, 2 to 10004 and 3 to 10006, or to 10000 when that section's flag is false or the
        // type is any other value.
        TaskBean taskBean = items.get(position);
        if (taskBean.getParentType() == 10001) {
            return 10001;
        }
        if (taskBean.getParentType() == 10003) {
            return 10003;
        }
        if (taskBean.getParentType() == 10005) {
            return 10005;
        }
        if (taskBean.getParentType() == 100007) {
            if (taskBean.getType() == 1) {
                if (overTimeVisible) {
                    return 10002;
                } else {
                    return 10000;
                }
            } else if (taskBean.getType() == 2) {
                if (todayVisible) {
                    return 10004;
                } else {
                    return 10000;
                }
            } else if (taskBean.getType() == 3) {
                if (completedVisible) {
                    return 10006;
                } else {
                    return 10000;
                }
            }
            return 10000;
        }
        if (taskBean.getParentType() == 99999) {
            return 99999;
        }

        // The leading 9999 row from setData reaches this point. It becomes the no-message view
        // 9999 only when it is the sole row, that is when all three lists were empty. With any
        // task present the list has at least four rows (placeholder, header, task, separator), so
        // the row falls to the empty 10000 layout.
        if (items.size() == 1) {
            return taskBean.getParentType();
        } else {
            return 10000;
        }
    }

    /**
     * Header row shared by the three section types; one layout serves all three, and bind picks
     * the text, the badge and the toggle target from the type.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        public TextView titleText, numText;

        public ImageView moreIcon;

        public View moreButton;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            numText = itemView.findViewById(R.id.num);
            moreIcon = itemView.findViewById(R.id.more);
            moreButton = itemView.findViewById(R.id.more_btn);
        }

        /**
         * Receives the current flag and stores its inverse in the field chosen by type, then picks
         * the icon from the new value: visible shows more_img, collapsed shows less_img.
         * notifyDataSetChanged makes getItemViewType run again, so the section's task rows switch
         * between their own holders and the 10000 placeholder.
         */
        public void updateExpanded(boolean visible, int type) {
            visible = !visible;
            switch (type) {
                case 10001:
                    overTimeVisible = visible;
                    break;
                case 10003:
                    todayVisible = visible;
                    break;
                case 10005:
                    completedVisible = visible;
                    break;
            }
            if (visible) {
                moreIcon.setImageResource(R.drawable.more_img);
            } else {
                moreIcon.setImageResource(R.drawable.less_img);
            }
            notifyDataSetChanged();
        }

        /**
         * The badge shows the count up to 99 and caps it above that: 99 reads "99" and 120 reads
         * "99+". Each section gets its own badge background.
         */
        public void bind(int type) {
            switch (type) {
                case 10001:
                    titleText.setText("已逾期");
                    if (overTimeCount > 99) {
                        numText.setText("99+");
                    } else {
                        numText.setText(overTimeCount + "");
                    }
                    numText.setBackgroundResource(R.drawable.num_overtime_bg);
                    break;
                case 10003:
                    titleText.setText("今    日");
                    if (todayCount > 99) {
                        numText.setText("99+");
                    } else {
                        numText.setText(todayCount + "");
                    }
                    numText.setBackgroundResource(R.drawable.num_today_bg);
                    break;
                case 10005:
                    titleText.setText("已完成");
                    if (completedCount > 99) {
                        numText.setText("99+");
                    } else {
                        numText.setText(completedCount + "");
                    }
                    numText.setBackgroundResource(R.drawable.num_complete_bg);

                    break;
            }
            // The listener is replaced on every bind. It reads the flag when tapped rather than
            // when bound, so it always toggles from the flag's current value.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (type) {
                        case 10001:
                            updateExpanded(overTimeVisible, type);
                            break;
                        case 10003:
                            updateExpanded(todayVisible, type);
                            break;
                        case 10005:
                            updateExpanded(completedVisible, type);
                            break;
                    }
                }
            });
        }
    }

    /**
     * View type 9999, the layout shown when setData produced only the placeholder row;
     * onBindViewHolder gives it no data.
     */
    public class NoMsgHolder extends RecyclerView.ViewHolder {

        public NoMsgHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * View type 10000, used for the placeholder row when other rows exist and for the task rows of
     * a collapsed section; onBindViewHolder leaves it untouched.
     */
    public class DefaultHolder extends RecyclerView.ViewHolder {

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * View type 99999, the separator that setData appends after each non-empty section.
     */
    public class ItemTypeLineHolder extends RecyclerView.ViewHolder {

        public ItemTypeLineHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for an overdue task (view type 10002).
     */
    public class OverTimeHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public View selectButton;
        public ImageView importIcon;
        public TextView messageText;
        public TextView timeText;
        public View lineView;

        public OverTimeHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.no_selected);
            selectButton = itemView.findViewById(R.id.no_selected_btn);
            importIcon = itemView.findViewById(R.id.import_img);

            messageText = itemView.findViewById(R.id.task_msg);
            timeText = itemView.findViewById(R.id.time);

            lineView = itemView.findViewById(R.id.line);
        }

        /**
         * The flag is checked again here and hides the row with GONE, even though getItemViewType
         * already routes rows of a collapsed section to 10000.
         */
        public void bind(TaskBean task) {
            if (!overTimeVisible) {
                itemView.setVisibility(View.GONE);
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            // Priority 1 hides the importance icon; any other value shows it.
            if (task.getPriority() == 1) {
                importIcon.setVisibility(View.GONE);
            } else {
                importIcon.setVisibility(View.VISIBLE);
            }
            // setData sets isEnd on the last task of each section, so only that row drops its
            // divider line.
            if (task.isEnd()) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            messageText.setText(task.getMessage());
            // The stored time string is read with this pattern. All-day tasks show the word for
            // today instead of a clock time, and other tasks show HH:mm.
            Date taskTime = DateUtil.stringToDate(task.getTime(), "yyyy年MM月dd日 HH:mm:ss");
            int hour = Integer.parseInt(DateUtil.dateToString(taskTime, "HH"));
            if (task.isDay()) {
                timeText.setText("今天");
            } else {
                String hourMinute = DateUtil.dateToString(taskTime, "HH:mm");
                timeText.setText(hourMinute);
            }
            // Marks the task completed (type 3), saves it, then reloads the selected date's lists
            // from TaskStore, so the row moves into the completed section. setData rebuilds items
            // and the counts before the redraw.
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    task.setType(3);//已完成
                    TaskStore.getInstance().updateTask(task);

                    TaskListBean taskListBean = TaskStore.getInstance().getTaskListForDate(CalendarSchemeFactory.getSelectedDate());
                    setData(taskListBean);
                    notifyDataSetChanged();
                }
            });
            // Tapping the row opens the editor with this row's task.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskEditActivity.start(view.getContext(), task);
                }
            });
        }
    }

    /**
     * Row for a task due today (view type 10004). Its binding and actions match OverTimeHolder,
     * gated by todayVisible instead.
     */
    public class TodayHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public View selectButton;
        public ImageView importIcon;
        public TextView messageText;
        public TextView timeText;
        public View lineView;

        public TodayHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.no_selected);
            selectButton = itemView.findViewById(R.id.no_selected_btn);
            importIcon = itemView.findViewById(R.id.import_img);

            messageText = itemView.findViewById(R.id.task_msg);
            timeText = itemView.findViewById(R.id.time);

            lineView = itemView.findViewById(R.id.line);
        }

        public void bind(TaskBean task) {
            if (!todayVisible) {
                itemView.setVisibility(View.GONE);
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            if (task.getPriority() == 1) {
                importIcon.setVisibility(View.GONE);
            } else {
                importIcon.setVisibility(View.VISIBLE);
            }
            if (task.isEnd()) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            messageText.setText(task.getMessage());
            Date taskTime = DateUtil.stringToDate(task.getTime(), "yyyy年MM月dd日 HH:mm:ss");
            int hour = Integer.parseInt(DateUtil.dateToString(taskTime, "HH"));
            if (task.isDay()) {
                timeText.setText("今天");
            } else {
                String hourMinute = DateUtil.dateToString(taskTime, "HH:mm");
                timeText.setText(hourMinute);
            }
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    task.setType(3);//已完成
                    TaskStore.getInstance().updateTask(task);

                    TaskListBean taskListBean = TaskStore.getInstance().getTaskListForDate(CalendarSchemeFactory.getSelectedDate());
                    setData(taskListBean);
                    notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskEditActivity.start(view.getContext(), task);
                }
            });
        }
    }

    /**
     * Row for a completed task (view type 10006). Its message is struck through, and its select
     * button undoes completion.
     */
    public class CompletedHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public View selectButton;
        public ImageView importIcon;
        public TextView messageText;
        public TextView timeText;
        public View lineView;

        public CompletedHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.no_selected);
            selectButton = itemView.findViewById(R.id.no_selected_btn);
            importIcon = itemView.findViewById(R.id.import_img);

            messageText = itemView.findViewById(R.id.task_msg);
            timeText = itemView.findViewById(R.id.time);

            lineView = itemView.findViewById(R.id.line);
        }

        public void bind(TaskBean task) {
            if (!completedVisible) {
                itemView.setVisibility(View.GONE);
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            if (task.getPriority() == 1) {
                importIcon.setVisibility(View.GONE);
            } else {
                importIcon.setVisibility(View.VISIBLE);
            }
            if (task.isEnd()) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            // SpanUtils is built on messageText, so create() puts the struck-through message on
            // that view in place of a plain setText.
            SpanUtils spanUtils = SpanUtils.with(messageText);
            spanUtils.append(task.getMessage());
            spanUtils.setStrikethrough();
            spanUtils.create();
            Date taskTime = DateUtil.stringToDate(task.getTime(), "yyyy年MM月dd日 HH:mm:ss");
            int hour = Integer.parseInt(DateUtil.dateToString(taskTime, "HH"));
            if (task.isDay()) {
                timeText.setText("今天");
            } else {
                String hourMinute = DateUtil.dateToString(taskTime, "HH:mm");
                timeText.setText(hourMinute);
            }
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //取消已完成，按时间转回今日或逾期
                    Date checkTime = DateUtil.stringToDate(task.getTime(), "yyyy年MM月dd日 HH:mm:ss");
                    int checkHour = Integer.parseInt(DateUtil.dateToString(checkTime, "HH"));
                    // An all-day task (isDay, as TaskStore reads it) stays "today" for the whole
                    // of its day.
                    if (task.isDay()) {
                        // Days are compared as yyyyMMdd numbers, which sort in calendar order, so
                        // the time of day is ignored. A task dated on the current day or later
                        // becomes today (2), and an earlier one becomes overdue (1).
                        long checkDayNum = Long.parseLong(DateUtil.dateToString(checkTime, "yyyyMMdd"));
                        long nowDayNum = Long.parseLong(DateUtil.dateToString(DateUtil.getNowDate(), "yyyyMMdd"));
                        if (checkDayNum >= nowDayNum) {
                            task.setType(2);
                        } else {
                            task.setType(1);
                        }
                    } else {
                        // Timed tasks compare full milliseconds. A time at or before now becomes
                        // overdue (1) and a later time becomes today (2), so a task due this very
                        // millisecond counts as overdue.
                        long checkDate = DateUtil.dateToMillis(checkTime);
                        long nowDate = DateUtil.getNowMills();
                        if (checkDate <= nowDate) {
                            task.setType(1);
                        } else {
                            task.setType(2);
                        }
                    }
                    // Saved and reloaded the same way as completing a task, so the row leaves the
                    // completed section for the one chosen above.
                    TaskStore.getInstance().updateTask(task);

                    TaskListBean taskListBean = TaskStore.getInstance().getTaskListForDate(CalendarSchemeFactory.getSelectedDate());
                    setData(taskListBean);
                    notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskEditActivity.start(view.getContext(), task);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only headers and the three task holders take data: headers get the section's parentType
        // and task holders get the bean itself. Placeholder, no-message and separator holders stay
        // static.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bind(items.get(position).getParentType());
        } else if (holder instanceof OverTimeHolder) {
            ((OverTimeHolder) holder).bind(items.get(position));
        } else if (holder instanceof TodayHolder) {
            ((TodayHolder) holder).bind(items.get(position));
        } else if (holder instanceof CompletedHolder) {
            ((CompletedHolder) holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The three header types share title_item, and every other handled type maps to its own
        // layout.
        switch (viewType) {
            case 9999:
                return new NoMsgHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.no_msg_item, parent, false));
            case 10000:
                return new DefaultHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.default_item, parent, false));
            case 99999:
                return new ItemTypeLineHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_type_line, parent, false));
            case 10001:
                return new TitleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.title_item, parent, false));
            case 10003:
                return new TitleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.title_item, parent, false));
            case 10005:
                return new TitleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.title_item, parent, false));
            case 10002:
                return new OverTimeHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.over_time_msg_item, parent, false));
            case 10004:
                return new TodayHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.today_msg_item, parent, false));
            case 10006:
                return new CompletedHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.completed_msg_item, parent, false));
        }
        return null;
    }

    /**
     * A null list leaves the current rows and counts untouched. Otherwise items is rebuilt from
     * scratch: one 9999 placeholder, then for overdue, today and completed in that order, when
     * non-empty, a header, the tasks with the last one marked as end, and a 99999 separator. For
     * example, 2 overdue, 0 today and 1 completed give 8 rows: placeholder, overdue header, two
     * tasks, separator, completed header, one task, separator.
     */
    public void setData(TaskListBean taskListBean) {
        if (taskListBean == null) {
            return;
        }
        items.clear();
        overTimeCount = taskListBean.getOverTimeList().size();
        todayCount = taskListBean.getTodayList().size();
        completedCount = taskListBean.getCompletedList().size();
        {
            // Always added first; getItemViewType shows it as the no-message view only when it
            // ends up alone.
            TaskBean taskBean = new TaskBean();
            taskBean.setParentType(9999);
            items.add(taskBean);
        }

        if (overTimeCount > 0) {
            {
                TaskBean taskBean = new TaskBean();
                taskBean.setParentType(10001);
                items.add(taskBean);
            }
            for (int i = 0; i < taskListBean.getOverTimeList().size(); i++) {
                if (i == taskListBean.getOverTimeList().size() - 1) {
                    // setEnd changes the bean that came from the TaskListBean, so the holder can
                    // hide the divider under the section's last row.
                    taskListBean.getOverTimeList().get(i).setEnd(true);
                    items.add(taskListBean.getOverTimeList().get(i));
                } else {
                    items.add(taskListBean.getOverTimeList().get(i));
                }
            }
            {
                TaskBean taskBean = new TaskBean();
                taskBean.setParentType(99999);
                items.add(taskBean);
            }
        }
        if (todayCount > 0) {
            {
                TaskBean taskBean = new TaskBean();
                taskBean.setParentType(10003);
                items.add(taskBean);
            }
            for (int i = 0; i < taskListBean.getTodayList().size(); i++) {
                if (i == taskListBean.getTodayList().size() - 1) {
                    taskListBean.getTodayList().get(i).setEnd(true);
                    items.add(taskListBean.getTodayList().get(i));
                } else {
                    items.add(taskListBean.getTodayList().get(i));
                }
            }
            {
                TaskBean taskBean = new TaskBean();
                taskBean.setParentType(99999);
                items.add(taskBean);
            }
        }
        if (completedCount > 0) {
            {
                TaskBean taskBean = new TaskBean();
                taskBean.setParentType(10005);
                items.add(taskBean);
            }
            for (int i = 0; i < taskListBean.getCompletedList().size(); i++) {
                if (i == taskListBean.getCompletedList().size() - 1) {
                    taskListBean.getCompletedList().get(i).setEnd(true);
                    items.add(taskListBean.getCompletedList().get(i));
                } else {
                    items.add(taskListBean.getCompletedList().get(i));
                }
            }
            {
                TaskBean taskBean = new TaskBean();
                taskBean.setParentType(99999);
                items.add(taskBean);
            }
        }
        // Full redraw, since the row count and every row's type may have changed.
        notifyDataSetChanged();
    }
}

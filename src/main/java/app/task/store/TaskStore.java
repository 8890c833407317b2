/*
 * Keeps the task list as a single JSON string in SharedPreferences under "task_cache_key" and
 * answers calendar queries from it. Each method that touches storage reloads and decodes the whole
 * list, and the writing methods encode the full list back and commit it. getTaskListForDate builds
 * on getTasksForDate, which filters tasks by day and bubble-sorts them by time. When a pending
 * timed task has passed, getTaskListForDate writes it back through updateTask. getSchemes marks
 * each distinct day that has a task. Every storage method reassigns prefs before using it, so
 * callers need no set call order.
 */
package app.task.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.example.lazyrecord.LazyRecordApplication;
import com.example.lazyrecord.bean.TaskBean;
import com.example.lazyrecord.bean.TaskListBean;
import com.haibin.calendarview.Calendar;

import app.util.JsonUtil;
import app.util.DateUtil;

import app.task.scheme.CalendarSchemeFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskStore {

    private SharedPreferences prefs;

    private static class StoreHolder {
        private static final TaskStore instance = new TaskStore();
    }

    private TaskStore() {}

    public static TaskStore getInstance() {
        return StoreHolder.instance;
    }

    /** 更新一个记录，不存在则添加
     */
    public void updateTask(TaskBean bean){
        // The JSON of an empty list is the default when nothing is stored yet, so decoding yields
        // an empty list instead of failing on a missing value.
        String taskListStr = JsonUtil.toJson(new ArrayList());
        prefs = LazyRecordApplication.getInstance().getSharedPreferences("task_cache_key",
                Context.MODE_PRIVATE);

        List<TaskBean> tasks = JsonUtil.fromJson(prefs.getString("task_cache_key", taskListStr),JsonUtil.listType(TaskBean.class));
        int position = -1;
        // The ids are compared with ==, and the loop does not stop at the first hit, so if several
        // stored tasks share an id, only the last one is replaced.
        for (int i = 0; i < tasks.size(); i++) {
            if (bean.getId()==tasks.get(i).getId()){
                position = i;
            }
        }
        // A position of -1 means no id matched, so the bean is appended; otherwise it takes the
        // matched slot, which keeps the list order.
        if (position==-1){
            //不存在
            tasks.add(bean);
        }else {
            tasks.set(position,bean);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("task_cache_key",JsonUtil.toJson(tasks));
        // commit writes synchronously, so the rewritten list is stored before the method returns.
        editor.commit();
    }

    /**
     * Appends with no id check, so adding an id that is already stored leaves two entries;
     * updateTask is the id-aware path.
     */
    public void addTask(TaskBean bean){
        String taskListStr = JsonUtil.toJson(new ArrayList());
        prefs = LazyRecordApplication.getInstance().getSharedPreferences("task_cache_key",
                Context.MODE_PRIVATE);

        List<TaskBean> tasks = JsonUtil.fromJson(prefs.getString("task_cache_key", taskListStr),JsonUtil.listType(TaskBean.class));
        tasks.add(bean);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("task_cache_key",JsonUtil.toJson(tasks));
        editor.commit();
    }


    public List<TaskBean> getTasksForDate(Calendar calendar){
        List<TaskBean> tasks = new ArrayList<>();

        String taskListStr = JsonUtil.toJson(new ArrayList());
        prefs = LazyRecordApplication.getInstance().getSharedPreferences("task_cache_key",
                Context.MODE_PRIVATE);

        List<TaskBean> allTasks = JsonUtil.fromJson(prefs.getString("task_cache_key", taskListStr),JsonUtil.listType(TaskBean.class));
        for (int i = 0; i < allTasks.size(); i++) {
            TaskBean taskBean = allTasks.get(i);
            // The task's time string is parsed with the full pattern and reformatted as yyyyMMdd,
            // so a time in year YYYY, month MM, day DD becomes the number YYYYMMDD.
            Date date =  DateUtil.parseDate(taskBean.getTime(),"yyyy年MM月dd日 HH:mm:ss");
            long taskDay = Long.parseLong(DateUtil.formatDate(date,"yyyyMMdd"));//这里是任务对应的日期
            // The calendar's toString is parsed as a long, so a task matches only when that string
            // gives the same yyyyMMdd digits.
            long calDate = Long.parseLong(calendar.toString());
            if (calDate==taskDay){
                //当天的任务
                tasks.add(taskBean);
            }
        }
        // The day's tasks are returned in ascending time order.
        return sortByTime(tasks);
    }

    /** 判断当天的任务展现情况*/
    public TaskListBean getTaskListForDate(Calendar calendar){

        List<TaskBean> tasks = getTasksForDate(calendar);
        List<TaskBean> overTimeList = new ArrayList<>();
        List<TaskBean> todoList = new ArrayList<>();
        List<TaskBean> completedList = new ArrayList<>();
        TaskListBean taskListBean = new TaskListBean();
        for (int i = 0; i < tasks.size(); i++) {
            TaskBean taskBean = tasks.get(i);
            int type = taskBean.getType();

            // Type codes used here: 1 goes to the overdue list, 2 is pending and is checked
            // against now, and 3 goes to completed. A task with any other type lands in none of
            // the three lists.
            switch (type){
                case 2:
                    Date taskDate = DateUtil.parseDate(taskBean.getTime(),"yyyy年MM月dd日 HH:mm:ss");
                    int hour = Integer.parseInt(DateUtil.formatDate(taskDate,"HH"));
                    // An all-day task stays pending for the whole day, with no time comparison.
                    if (taskBean.isDay()){
                        //全天日程
                        todoList.add(taskBean);
                    }else {
                        //非全天日程
                        Date nowDate = DateUtil.now();
                        long task_time = DateUtil.toMillis(taskDate);
                        // Now is truncated to the minute by formatting without seconds and
                        // appending ":00". A task at 10:15:00 is therefore still pending at
                        // 10:15:30, where both values are equal, and becomes overdue from
                        // 10:16:00.
                        String nowStr = DateUtil.formatDate(nowDate,"yyyy年MM月dd日 HH:mm");
                        long now_time = DateUtil.parseMillis(nowStr+":00","yyyy年MM月dd日 HH:mm:ss");
                        if (task_time<now_time){
                            //超时了
                            taskBean.setType(1);
                            // Persisting type 1 through updateTask means later reads put the task
                            // straight into the overdue list. Each task that turns overdue costs
                            // one full reload and rewrite of the stored list.
                            updateTask(taskBean);
                            overTimeList.add(taskBean);
                        }else {
                            //没超时
                            taskBean.setType(2);
                            todoList.add(taskBean);
                        }
                    }
                    break;
                case 1:
                    overTimeList.add(taskBean);
                    break;
                case 3:
                    completedList.add(taskBean);
                    break;
            }


        }
        taskListBean.setOverTimeList(overTimeList);
        // The pending tasks, both all-day ones and timed ones not yet due, become the today list.
        taskListBean.setTodayList(todoList);
        taskListBean.setCompletedList(completedList);



        return taskListBean;
    }

    /**
     * Counts id matches across the stored list, and any count above zero means the task is
     * present; with nothing stored, the result is false.
     */
    public boolean hasTask(TaskBean taskBean){
        String taskListStr = JsonUtil.toJson(new ArrayList());
        prefs = LazyRecordApplication.getInstance().getSharedPreferences("task_cache_key",
                Context.MODE_PRIVATE);

        List<TaskBean> tasks = JsonUtil.fromJson(prefs.getString("task_cache_key", taskListStr),JsonUtil.listType(TaskBean.class));
        int hasIt = 0;
        for (int i = 0; i < tasks.size(); i++) {

            if (taskBean.getId()==tasks.get(i).getId()){
                //存在
                hasIt++;
            }
        }
        return hasIt>0;
    }

    /**
     * Bubble sort on times parsed to milliseconds. Elements are swapped only when the first is
     * strictly later, so tasks with equal times keep their input order. Both times are parsed
     * again on every comparison. For 9:00, 8:00, 10:00, the first pass swaps the first two, and
     * the second pass changes nothing.
     */
    private List<TaskBean> sortByTime(List<TaskBean> taskBeans){

        List<TaskBean> sortedTasks = new ArrayList<>();

        TaskBean[] tasks = new TaskBean[taskBeans.size()];
        for (int i = 0; i < taskBeans.size(); i++) {
            tasks[i] = taskBeans.get(i);
        }

        // With zero or one task, the outer loop bound is -1 or 0, so no comparison runs and the
        // input order is returned.
        for (int i=0;i<tasks.length-1;i++){
            //一共冒泡length-1次
            for (int j=0;j<tasks.length-1-i;j++){
                String time0 = tasks[j].getTime();
                String time1 = tasks[j+1].getTime();
                long time0_long = DateUtil.parseMillis(time0,"yyyy年MM月dd日 HH:mm:ss");
                long time1_long = DateUtil.parseMillis(time1,"yyyy年MM月dd日 HH:mm:ss");
                TaskBean tempTask;
                if (time0_long>time1_long){
                    //如果前一个大，必须换位置
                    tempTask = tasks[j];
                    tasks[j]=tasks[j+1];
                    tasks[j+1]=tempTask;
                }
            }
        }

        for (int i = 0; i < tasks.length; i++) {
            sortedTasks.add(tasks[i]);
        }

        return sortedTasks;
    }

    public Map<String, Calendar> getSchemes(){
        Map<String,Calendar> schemes = new HashMap<>();
        String taskListStr = JsonUtil.toJson(new ArrayList());
        prefs = LazyRecordApplication.getInstance().getSharedPreferences("task_cache_key",
                Context.MODE_PRIVATE);
        // markedDays holds each yyyyMMdd value already handled, so a day with several tasks yields
        // a single scheme entry.
        List<Long> markedDays = new ArrayList<>();
        List<TaskBean> allTasks = JsonUtil.fromJson(
                prefs.getString("task_cache_key", taskListStr),JsonUtil.listType(TaskBean.class));
        for (int i = 0; i < allTasks.size(); i++) {
            TaskBean taskBean = allTasks.get(i);
            Date date =  DateUtil.parseDate(taskBean.getTime(),"yyyy年MM月dd日 HH:mm:ss");
            long taskDay = Long.parseLong(DateUtil.formatDate(date,"yyyyMMdd"));

            boolean isIn = false;
            for (int j = 0; j < markedDays.size(); j++) {

                if (taskDay==markedDays.get(j)){
                    isIn = true;
                }
            }
            if (!isIn){
                //该日期尚未标记，需要加进去
                int year = Integer.parseInt(DateUtil.formatDate(date,"yyyy"));
                int month = Integer.parseInt(DateUtil.formatDate(date,"MM"));
                int day = Integer.parseInt(DateUtil.formatDate(date,"dd"));

                markedDays.add(taskDay);
                // The key is the toString of one scheme calendar, and the value is a second,
                // identically built one; both use a fixed color and empty scheme text.
                schemes.put(CalendarSchemeFactory.create(year, month, day, Color.parseColor("#3496FA"), "").toString(),
                        CalendarSchemeFactory.create(year, month, day, Color.parseColor("#3496FA"), ""));
            }
        }
        return schemes;
    }

}

/*
 * Serializable task record. Its id defaults to the creation time in milliseconds. time holds a
 * string that TimeListenerReceiver parses as "yyyy年MM月dd日 HH:mm:ss". isNotification and type are
 * status codes that the receivers set.
 */
package com.example.lazyrecord.bean;

public class TaskBean extends TaskParentBean {
    //新建时间
    public long id = System.currentTimeMillis();
    //时间
    public String time;
    //message
    public String message;
    //备注
    public String remarks = "";
    //优先级
    public int priority;
    //是否是天任务
    public boolean isDay = false;
    //提醒状态，2-已提醒
    public int isNotification = 3;
    //任务类型，3-已完成
    public int type;

    /**
     * Two beans created in the same millisecond get the same id.
     */
    public long getId() {
        return id;
    }

    /**
     * The string must match "yyyy年MM月dd日 HH:mm:ss", or TimeListenerReceiver cannot parse it.
     */
    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Values: 1 is pending (picked up by TimeListenerReceiver), 2 is
     * notified, and 3 is the default.
     */
    public int getIsNotification() {
        return isNotification;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isDay() {
        return isDay;
    }

    public void setDay(boolean day) {
        isDay = day;
    }

    /**
     * AlarmReceiver sets 2 after posting its notification, which takes the task out of
     * TimeListenerReceiver's search for 1.
     */
    public void setIsNotification(int isNotification) {
        this.isNotification = isNotification;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * FinishReceiver sets 3 when the notification's 完成 action fires.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

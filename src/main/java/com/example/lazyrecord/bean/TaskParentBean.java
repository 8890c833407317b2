package com.example.lazyrecord.bean;

import java.io.Serializable;

/**
 * 父数据
 */
public class TaskParentBean implements Serializable {
    //是否是最后一条数据 (a list's display mark, kept out of the stored JSON)
    public transient boolean isEnd = false;
    /**
     * Every new bean gets this parentType unless setParentType changes it.
     */
    public int parentType = 100007;

    public int getParentType() {
        return parentType;
    }

    /**
     * Marks the last item of a list. Defaults to false.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }
}

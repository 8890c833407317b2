/*
 * Pairs a slot id with an int position; position is 0 until set, and nothing keeps it
 * non-negative.
 */
package com.welrelin.liumang.bean.request;

public class RequestedSlot implements java.io.Serializable {
    public String id;
    public int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

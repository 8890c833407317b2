/*
 * Pairs a slot id with a Size; both are null until set. BidRequest holds a list of these.
 */
package com.welrelin.liumang.bean.request;

public class Adslot implements java.io.Serializable {
    public String id;
    public Size size;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }
}

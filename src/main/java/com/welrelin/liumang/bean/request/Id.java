/*
 * A typed identifier; the only constructor takes both type and id, so every Id starts with both
 * set, though the setters can change them later.
 */
package com.welrelin.liumang.bean.request;

public class Id implements java.io.Serializable {
    public int type;
    public String id;

    public Id(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Describes a client by an int type and a Version; type is 0 until set, and nothing checks its
 * range.
 */
package com.welrelin.liumang.bean.request;

public class Client implements java.io.Serializable {
    public int type;
    public Version version;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}

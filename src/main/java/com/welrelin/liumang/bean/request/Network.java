/*
 * Network context as an ip string, an int type and an imsi string, all stored as given; the
 * strings are null and type is 0 until set.
 */
package com.welrelin.liumang.bean.request;

public class Network implements java.io.Serializable {
    public String ip;
    public int type;
    public String imsi;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
}

/*
 * Holds one position as double longitude and latitude, with a long timestamp, a type and a source.
 * source has a getter but no setter, so it changes only through direct field writes and otherwise
 * stays 0.
 */
package com.welrelin.liumang.bean.request;

public class Geo implements java.io.Serializable {
    public int type;
    public double longitude;
    public double latitude;
    public long timestamp;
    public int source;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSource() {
        return source;
    }
}

/*
 * Describes a media entry: id, name, channel_id, an int type and the App it belongs to. Nothing
 * checks or links these values, so readers must allow for null strings and a null app.
 */
package com.welrelin.liumang.bean.request;

public class Media implements java.io.Serializable {
    public String id;
    public String name;
    public String channel_id;
    public int type;
    /**
     * The nested App carries its own package name and Version.
     */
    public App app;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }
}

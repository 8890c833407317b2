/*
 * Describes a device: an int type, a list of Id entries, OS type and Version, brand, model, screen
 * Size and density, and language. Fields are public, with getters and setters that store values as
 * given. Numeric fields start at 0 and object fields at null.
 */
package com.welrelin.liumang.bean.request;

import java.util.List;

public class Device implements java.io.Serializable {
    public int type;
    /**
     * Each Id pairs an int type with a string, so one device can carry several identifiers of
     * different types in this list.
     */
    public List<Id> ids;
    public int os_type;
    public Version os_version;
    public String brand;
    public String model;
    public Size screen_size;
    /**
     * A float with no check; it is 0 until set.
     */
    public float screen_density;
    public String language;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Id> getIds() {
        return ids;
    }

    public void setIds(List<Id> ids) {
        this.ids = ids;
    }

    public int getOs_type() {
        return os_type;
    }

    public void setOs_type(int os_type) {
        this.os_type = os_type;
    }

    public Version getOs_version() {
        return os_version;
    }

    public void setOs_version(Version os_version) {
        this.os_version = os_version;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Size getScreen_size() {
        return screen_size;
    }

    public void setScreen_size(Size screen_size) {
        this.screen_size = screen_size;
    }

    public float getScreen_density() {
        return screen_density;
    }

    public void setScreen_density(float screen_density) {
        this.screen_density = screen_density;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}

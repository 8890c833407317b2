package com.example.allSdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper holding a status code, a message and the list of items.
 */
public class RequestBean implements Serializable {

    public int code;

    public String message;

    public List<DataItem> data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy. It stays null until setData is called.
     */
    public List<DataItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // Only the name is stored; the other setters discard their values.
    public static class DataItem implements Serializable {

        public String name;

        public String getName() {
            return name;
        }

        public void setCount(int count) {
        }

        public void setIndex(int index) {
        }

        public void setLabel(String label) {
        }

        public void setLevel(int level) {
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(int size) {
        }

        public void setTag(String tag) {
        }
    }
}

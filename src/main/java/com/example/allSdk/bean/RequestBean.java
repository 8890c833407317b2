/*
 * Models a response with an integer code, a message and a list of items, kept in public fields
 * with plain getters and setters. An item can only give back its app key. Both the outer class and
 * the nested item type implement Serializable, so a whole response can go through Java
 * serialization.
 */
package com.example.allSdk.bean;

import java.io.Serializable;
import java.util.List;

public class RequestBean implements Serializable {

    public int code;

    public String message;

    /**
     * Stays null until set; getData hands back this same list reference.
     */
    public List<DataItem> data;

    public int getCode() {
        return code;
    }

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

    // Only the app key is stored; the other setters discard their values.
    public static class DataItem implements Serializable {

        public String appKey;

        public String getAppKey() {
            return appKey;
        }

        public void setId(int id) {
        }

        public void setAppId(int appId) {
        }

        public void setAlliedKey(String alliedKey) {
        }

        public void setStatus(int status) {
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setSource(int source) {
        }

        public void setName(String name) {
        }
    }
}

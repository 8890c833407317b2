/*
 * One logged event: who sent it, which item, when, how long, rating, progress and text.
 */
package com.netease.youliao.newsfeed.model;

/**
 * event record
 */

public class NNFEventRecord extends NNFBaseModel {
    public String cookie;

    public String userId;

    public String deviceId;

    public int platform;

    /**
     * 日志类型
     */
    public String tag;

    /**
     * 资讯类型
     */
    public String infoType;

    public String infoId;
    public long time;
    public long cost;
    public int rating;
    public String algInfo;
    public String recId;
    public String dreason;
    public double progress;
    public String text;
}

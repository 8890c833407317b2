/*
 * One video with cover images, several stream urls, duration and play size.
 */
package com.netease.youliao.newsfeed.model;

/**
 * 视频
 */

public class NNFVideoCell extends NNFBaseModel {
    public String cover;

    public String largeCover;

    public String mp4HdUrl;

    public String mp4SdUrl;

    public String m3u8HdUrl;

    public String m3u8SdUrl;

    public String hdUrl;

    public String sdUrl;

    public String shdUrl;

    public int duration;

    public int playsize;
}

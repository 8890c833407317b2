/*
 * One news item as shown in a feed list: ids, type, title, summary, times, source, delivery id,
 * read and exposure flags, thumbnails, three-image set and feedback options.
 */
package com.netease.youliao.newsfeed.model;

/**
 * 新闻信息
 */

public class NNFNewsInfo extends NNFBaseModel {

    public String algInfo;
    public String channelTag;
    public int duration;

    public String infoId;
    public String infoType;
    public boolean exposed;
    public String title;
    public String summary;
    public String publishTime;
    public String originalPublishTime;
    public String updateTime;
    public String producer;
    public String source;
    public String mark;
    public long deliverId;
    public int imgType;
    public int num;
    public int readStatus;
    public boolean hasVideo;
    public String recId;

    public NNFThumbnailInfo[] thumbnails;
    public NNFThumbnailInfo tripleImgs[];
    public NNFeedbackInfo[] feedbacks;
}

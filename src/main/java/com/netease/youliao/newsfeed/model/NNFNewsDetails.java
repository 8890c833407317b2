/*
 * Full detail of one news item, with body content, publish and update times, source and producer,
 * plus its images and video cells.
 */
package com.netease.youliao.newsfeed.model;

/**
 * 新闻详细信息
 */

public class NNFNewsDetails extends NNFBaseModel {
    public String infoId;
    public String tag;
    public String infoType;
    public String title;
    public String summary;
    public String content;
    public String publishTime;
    public String originalPublishTime;
    public String updateTime;
    public String producer;
    public String category;
    public String sourceLink;
    public String source;
    public String avatarLink;
    public NNFImageInfo[] imgs;
    public NNFVideoCell[] videos;

}

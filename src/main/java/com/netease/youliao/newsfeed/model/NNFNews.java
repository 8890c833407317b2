/*
 * News of one channel, split into banners, top items and regular infos.
 */
package com.netease.youliao.newsfeed.model;

/**
 * 各个频道中的新闻数据
 */

public class NNFNews extends NNFBaseModel {
    public NNFNewsInfo[] banners;
    public NNFNewsInfo[] tops;
    public NNFNewsInfo[] infos;
    public int bannerType;
    public int channelType;
}

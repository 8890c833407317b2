/*
 * Channel model whose natural order follows channelOrder, so sorted channel lists follow that
 * order.
 */
package com.netease.youliao.newsfeed.model;

/**
 * channel model
 */

public class NNFChannelInfo extends NNFBaseModel implements Comparable<NNFChannelInfo> {

    public String channelTag;


    /**
     * 频道名称
     */
    public String channelName;

    /*
     * 频道类型
     */
    public int channelType;

    /**
     * 频道id
     */
    public String channelId;

    /**
     * 频道与频道间的顺序
     */
    public int channelOrder;

    public int bannerType;

    /**
     * Subtracts the orders, so order 2 against order 5 gives -3 and the lower order sorts first.
     */
    @Override
    public int compareTo(NNFChannelInfo another) {
        return this.channelOrder - another.channelOrder;
    }
}

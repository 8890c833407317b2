/*
 * Holds the array of all channels as one model object.
 */
package com.netease.youliao.newsfeed.model;

/**
 * 所有频道
 */

public class NNFChannels extends NNFBaseModel {
    public NNFChannelInfo[] channels;
}

/*
 * Image reference: a url with its height and width.
 */
package com.netease.youliao.newsfeed.model;

/**
 * 缩略图等
 */

public class NNFThumbnailInfo extends NNFBaseModel {

    public String url;

    public int height;

    public int width;
}

package com.netease.youliao.newsfeed.model;

/**
 * 图片
 */

public class NNFImageInfo extends NNFThumbnailInfo {
    /**
     * 图片备注
     */
    public String note;

    /**
     * 图片类型
     */
    public int picType;
}

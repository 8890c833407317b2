/*
 * Ad detail holding an adspace id and a serial number.
 */
package com.netease.youliao.newsfeed.model;

/**
 * ad detail
 */

public class NNFAdDetail extends NNFBaseModel {
    public int adspaceId;

    public int serialNo;
}

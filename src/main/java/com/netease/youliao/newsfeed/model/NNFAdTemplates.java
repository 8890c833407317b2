/*
 * Ad template carrying ids, version, code and the locations it covers.
 */
package com.netease.youliao.newsfeed.model;

/**
 * ad template
 */

public class NNFAdTemplates extends NNFBaseModel {
    public int id;

    public int version;

    public String code;

    public int appId;

    public int userId;

    public NNFAdLocations[] locations;
}

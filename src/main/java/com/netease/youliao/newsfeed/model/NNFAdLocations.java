/*
 * Ad location with a template id and its ad details.
 */
package com.netease.youliao.newsfeed.model;

/**
 * ad location
 */

public class NNFAdLocations extends NNFBaseModel {
    public String location;

    public int tempId;

    public NNFAdDetail[] detail;
}

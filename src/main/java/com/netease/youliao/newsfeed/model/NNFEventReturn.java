/*
 * Returned event result listing the info ids it refers to.
 */
package com.netease.youliao.newsfeed.model;

/**
 * event return
 */

public class NNFEventReturn extends NNFBaseModel {
    public String[] infoIds;
}

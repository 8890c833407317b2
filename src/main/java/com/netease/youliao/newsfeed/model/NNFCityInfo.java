/*
 * City node whose children list nests further cities as a tree.
 */
package com.netease.youliao.newsfeed.model;

import java.util.ArrayList;

/**
 * 城市信息数据
 */

public class NNFCityInfo extends NNFBaseModel {
    public String name;

    public ArrayList<NNFCityInfo> children;
}

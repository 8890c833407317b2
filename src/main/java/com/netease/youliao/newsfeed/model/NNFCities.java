/*
 * City data: a city, an ip and city locations.
 */
package com.netease.youliao.newsfeed.model;

/**
 * 城市数据
 */

public class NNFCities extends NNFBaseModel {
    public String city;

    public String ip;

    public NNFCityInfo[] locations;
}

/*
 * Integer codes for network kinds, from no connection (0) to error (5).
 */
package com.netease.youliao.newsfeed.net.policy;

public interface NetworkType {
    int NETWORK_NONE = 0;
    int NETWORK_UNKNOWN = 1;
    int NETWORK_2G = 2;
    int NETWORK_3G = 3;
    int NETWORK_4G = 4;
    int NETWORK_ERROR = 5;
}

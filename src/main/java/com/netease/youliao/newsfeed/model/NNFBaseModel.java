package com.netease.youliao.newsfeed.model;

import java.io.Serializable;

/**
 * 基本模型对象
 */

public class NNFBaseModel implements Serializable {
}

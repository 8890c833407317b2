/*
 * Common response structure: code, messages, request and rec ids, and a data payload.
 */
package com.netease.youliao.newsfeed.model;

import com.netease.youliao.newsfeed.net.policy.FieldAnnotation;

/**
 * 数据基本结构
 */

public class Result extends NNFBaseModel {
    public Integer code;
    public String msg;
    public String message;
    public String requestId;
    public String recId;

    /**
     * The data payload is marked with FieldAnnotation.
     */
    @FieldAnnotation
    public Object data;
}

/*
 * Turns JSON text into an instance of a given class; getType names the outer model class that
 * responses are parsed into first.
 */
package com.netease.youliao.newsfeed.net.request;

public abstract class ResponseParser {
    public abstract Object parse(String json, Class responseType) throws Exception;

    public abstract Class getType();
}

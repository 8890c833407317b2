/*
 * Tells the request layer to read responses as Result, and parses each body with fastjson into
 * whatever class the caller supplies.
 */
package com.netease.youliao.newsfeed.remote.response;

import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.net.request.ResponseParser;
import com.netease.youliao.newsfeed.remote.reflect.NNFJsonUtils;

public class JsonResponseParser extends ResponseParser {

	@Override
	public Class getType() {
		return Result.class;
	}

	@Override
	public Object parse(String response, Class clazz) throws Exception {
		return NNFJsonUtils.fromJson(response, clazz);
	}
}

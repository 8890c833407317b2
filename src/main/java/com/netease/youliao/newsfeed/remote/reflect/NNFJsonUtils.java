/*
 * Static helpers wrap fastjson: objects are written out in full without circular-reference
 * markers, and strings are read into a class, a generic Type, or a map of typed values.
 * fromJsonMap converts each value by writing it back to JSON and then reading it as the target
 * class.
 */
package com.netease.youliao.newsfeed.remote.reflect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class NNFJsonUtils {

	/**
	 * Set to true by the static initializer; fromJson(String, Type) refuses to parse while it is
	 * false.
	 */
	public static final boolean enabled;

    public static <T> T fromJson(String json, Class<T> clazz) {
    	return JSON.parseObject(json, clazz);
    }

    public static <T> Map<String, T> fromJsonMap(String json, Class<T> clazz) {
        Map<String, T> map = new HashMap<String, T>();
        try {
        	JSONObject object = JSON.parseObject(json);
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				map.put(entry.getKey(), fromJson(toJson(entry.getValue()), clazz));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return map;
    }

	public static String toJson(Object object) {
		return JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
	}

	public static <T> T fromJson(String json, Type type) {
		if (!enabled) {
			throw new IllegalArgumentException("Can't create object from json string, Not supported");
		}
		return JSON.parseObject(json, type);
	}

	static {
		enabled = true;
	}
}

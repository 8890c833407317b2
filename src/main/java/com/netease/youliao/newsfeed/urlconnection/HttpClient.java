/*
 * Transport contract: send one core Request and block until a core Response is built.
 */
package com.netease.youliao.newsfeed.urlconnection;

import com.netease.youliao.newsfeed.http.core.Request;
import com.netease.youliao.newsfeed.http.core.Response;

public interface HttpClient {
    Response execute(Request request) throws Exception;
}

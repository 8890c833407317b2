/*
 * Callback invoked when the network changes, handed the Dispatcher it can act on.
 */
package com.netease.youliao.newsfeed.net.policy;

import com.netease.youliao.newsfeed.http.core.Dispatcher;

public interface NetworkStateListener {
    void onNetworkChanged(Dispatcher dispatcher);
}

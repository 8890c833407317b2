package com.netease.youliao.newsfeed.listener;

/**
 * clear cache Listener
 */

public interface NNFClearCacheListener {
    /**
     * Called once the cache clear has finished; ClearCacheTask calls it on the main thread.
     */
    void onClearFinish();
}

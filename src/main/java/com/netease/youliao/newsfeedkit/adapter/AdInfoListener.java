package com.netease.youliao.newsfeedkit.adapter;

/**
 * Interface used to obtain the ads info holder.
 */
public interface AdInfoListener {
    /**
     * Receives the parsed ad configuration holder.
     */
    public void onAdInfoReady(AdInfoHolder adInfoHolder);
}

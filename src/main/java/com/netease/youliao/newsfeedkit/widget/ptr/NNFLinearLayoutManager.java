/*
 * Adds nothing of its own: the single constructor passes the context to LinearLayoutManager, which
 * lays items out vertically by default.
 */
package com.netease.youliao.newsfeedkit.widget.ptr;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager of the news lists.
 */
public class NNFLinearLayoutManager extends LinearLayoutManager {
    public NNFLinearLayoutManager(Context context) {
        super(context);
    }
}

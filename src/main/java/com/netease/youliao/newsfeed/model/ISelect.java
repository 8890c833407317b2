/*
 * Lets an item report and change whether it is selected.
 */
package com.netease.youliao.newsfeed.model;

/**
 * 可选择
 */

public interface ISelect {
    boolean isSelected();

    void setSelected(boolean selected);
}

/*
 * Feedback option as a name-value pair whose selected flag backs the ISelect methods.
 */
package com.netease.youliao.newsfeed.model;

/**
 * 反馈信息
 */

public class NNFeedbackInfo extends NNFBaseModel implements ISelect {
    public String name;
    public String value;
    public boolean selected;

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}

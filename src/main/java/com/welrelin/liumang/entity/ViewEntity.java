/*
 * Carries per-view values (seat id, position, state, direction and type) together with an ad
 * callback, as a serializable bean with public fields and matching accessors.
 */
package com.welrelin.liumang.entity;

import ads.common.AdCallback;

import java.io.Serializable;

public class ViewEntity implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable after changes to the class, as long
     * as this value stays the same.
     */
    public static final long serialVersionUID= 1L;

    public int seatId;

    /**
     * The getter and setter use the same spelling, so a rename must change all three.
     */
    public int postion;

    public int state;

    public int direction;

    public AdCallback videoClick;

    public int type;

    public int getDirection() {
        return direction;
    }

    public int getPostion() {
        return postion;
    }

    public int getSeatId() {
        return seatId;
    }

    public int getState() {
        return state;
    }

    public int getType() { return type; }

    public AdCallback getVideoClick() { return videoClick; }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) { this.type = type; }

    public void setVideoClick(AdCallback videoClick) { this.videoClick = videoClick; }
}

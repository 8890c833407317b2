/*
 * Carries one video ad between components as a serializable bean: remote image and resource
 * addresses, jump target, tracking strings, click mode, install data, a local file path,
 * orientation and a click callback. Every field is public and also has a plain getter and setter,
 * so callers may use either. Nothing here validates, copies or derives a value.
 */
package com.welrelin.liumang.data;

import ads.common.AdCallback;

import java.io.Serializable;

public class VideoData implements Serializable {
	public static final long serialVersionUID = 1L;
	
	/**
	 * bidId and filepath start non-null, unlike the other string fields, which stay null until a
	 * setter or direct assignment fills them.
	 */
	public String bidId = "";
	public String vimg;
	public String resUrl;
	public String jumpAction;
	public String impTrack;
	public String clkTrack;
	public int    clickThrut;
	public String apk;
	public String curls;
	public String nurls;
	
	public String filepath = ""; //本地地址
	/**
	 * direction defaults to 1 when nothing sets it.
	 */
	public int direction = 1; //视频方向
	
	/**
	 * Holds the click handler by reference alongside the data; null means no handler has been
	 * attached.
	 */
	public AdCallback videoClick = null;
	
	public String getImpTrack() {
		return impTrack;
	}
	public void setImpTrack(String impTrack) {
		this.impTrack = impTrack;
	}
	public String getJumpAction() {
		return jumpAction;
	}
	public void setJumpAction(String jumpAction) {
		this.jumpAction = jumpAction;
	}
	public String getClkTrack() {
		return clkTrack;
	}
	public void setClkTrack(String clkTrack) {
		this.clkTrack = clkTrack;
	}
	public int getClickThrut() {
		return clickThrut;
	}
	public void setClickThrut(int clickThrut) {
		this.clickThrut = clickThrut;
	}
	public String getApk() {
		return apk;
	}
	public void setApk(String apk) {
		this.apk = apk;
	}
	public String getCurls() {
		return curls;
	}
	public void setCurls(String curls) {
		this.curls = curls;
	}
	public String getNurls() {
		return nurls;
	}
	public void setNurls(String nurls) {
		this.nurls = nurls;
	}
	public String getVimg() {
		return vimg;
	}
	public void setVimg(String vimg) {
		this.vimg = vimg;
	}
	public String getResUrl() {
		return resUrl;
	}
	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public AdCallback getVideoClick() {
		return videoClick;
	}
	public void setVideoClick(AdCallback videoClick) {
		this.videoClick = videoClick;
	}
	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	/**
	 * Returns the serialization version constant 1L; changing that constant makes earlier
	 * serialized VideoData streams fail to deserialize.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

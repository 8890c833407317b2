/*
 * Holds one display ad's fields as a serializable bean: title, image and resource addresses,
 * landing page texts, picture size, jump target, tracking strings, install information and display
 * flags. Unlike VideoData, apk is a JSONObject and curls and nurls are JSONArrays rather than
 * strings. Each field is public with a matching getter and setter, and no method checks or
 * converts values.
 */
package com.welrelin.liumang.data;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewData implements Serializable {
	public static final long serialVersionUID = 1L;
	public String title;// 标题
    public String vimg;// 广告图
    public String resUrl;// 资源地址
    public String des;//落地页主标题
    public String subTitle;//落地页次标题
    /**
     * picWidth and picHeight default to 0 until set.
     */
    public int picWidth;//图片宽度
    public int picHeight;//图片高度
    public String jumpAction;// 跳转地址
    public String impTrack;// 曝光监播
    public String clkTrack;// 点击监播
    public int    clickThrut;//落地页模式
    /**
     * Kept as the parsed JSON object, so callers read its keys directly instead of parsing a
     * string.
     */
    public JSONObject apk;//apk信息
    /**
     * curls and nurls hold JSON arrays, which may carry several entries per event rather than the
     * single string used by clkTrack and impTrack.
     */
    public JSONArray curls;//点击发码
    public JSONArray nurls;//曝光发码
    public String bidId;//订单id
    /**
     * close defaults to 1, while showTime, btype and skip default to 0, so an object built without
     * setters has close set and skip cleared.
     */
    public int close = 1;//是否可关闭
    public int showTime;//倒计时
    public int btype;//类型
    /**
     * appStatus and userStatus both start at 1 rather than the int default of 0.
     */
    public int appStatus = 1;//应用状态
    public int userStatus = 1;//用户状态
    public int skip;//是否可跳过
    
    public JSONObject getApk() {
    	return apk;
    }
    public void setApk(JSONObject apk) {
    	this.apk = apk;
    }
    public int getClickThrut() {
    	return clickThrut;
    }
    public void setClickThrut(int clickThrut) {
    	this.clickThrut = clickThrut;
    }
    public JSONArray getCurls() {
    	return curls;
    }
    public void setCurls(JSONArray curls) {
    	this.curls = curls;
    }
    public JSONArray getNurls() {
    	return nurls;
    }
    public void setNurls(JSONArray nurls) {
    	this.nurls = nurls;
    }
    public int getPicWidth() {
    	return picWidth;
    }
    public void setPicWidth(int picWidth) {
    	this.picWidth = picWidth;
    }
    public int getPicHeight() {
    	return picHeight;
    }
    public void setPicHeight(int picHeight) {
    	this.picHeight = picHeight;
    }
    public String getSubTitle() {
    	return subTitle;
    }
    public void setSubTitle(String subTitle) {
    	this.subTitle = subTitle;
    }
    public String getDes() {
    	return des;
    }
    public void setDes(String des) {
    	this.des = des;
    }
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
    public String getResUrl() {
        return resUrl;
    }
    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
    public String getVimg() {
        return vimg;
    }
    public void setVimg(String vimg) {
        this.vimg = vimg;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	public int getClose() {
		return close;
	}
	public void setClose(int close) {
		this.close = close;
	}
	public int getShowTime() {
		return showTime;
	}
	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}
	public int getBtype() {
		return btype;
	}
	public void setBtype(int btype) {
		this.btype = btype;
	}
	public int getAppStatus() {
		return appStatus;
	}
	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
	public int getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	public int getSkip() {
		return skip;
	}
	public void setSkip(int skip) {
		this.skip = skip;
	}
}

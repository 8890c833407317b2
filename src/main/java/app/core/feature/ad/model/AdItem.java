/*
 * Holds one ad entry: its display text, a count and the Ad it refers to, exposed through plain
 * getters and setters; setIndex accepts an index and discards it.
 */
package app.core.feature.ad.model;

import com.welrelin.liumang.bean.response.Ad;

/**
 * 
 * @Description: TODO(广告内容bean)
 *
 */
public class AdItem {
	public String text;
	public int count;
	public Ad ad;
	
	public Ad getAd() {
		return ad;
	}
	public String getText() {
		return text;
	}
	public int getCount() {
		return count;
	}
	public void setAd(Ad ad) {
		this.ad = ad;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setIndex(int index) {
		// 不保存该值
	}

}

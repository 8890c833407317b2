/*
 * Serializable holder for one feed item, with public fields and getters and setters that store
 * values as given. Many fields, such as the logo, click and monitor URLs, have setters but no
 * getters, so other code reads them through the public fields. Image and logo dimensions reuse the
 * request package's Size.
 */
package com.welrelin.liumang.bean.defined;

import com.welrelin.liumang.bean.request.Size;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field makes earlier serialized instances unreadable.
 */
public class FeedMsgBean implements java.io.Serializable {
    public String id;
    /**
     * feedType and interactionType are plain ints with no range check; they are 0 until set.
     */
    public int feedType;
    public int interactionType;
    public String adIcon;
    public String adLogo;
    public String title;
    public String description;
    /**
     * The list setters store the caller's list itself, so later changes the caller makes to that
     * list show up here.
     */
    public List<String> imageUrl;
    public List<String> extImageUrl;
    public Size imageSize;
    public String logoUrl;
    public Size logoSize;
    public String clickUrl;
    /**
     * impressionLogUrl and clickMonitorUrl are null until set; a reader must check for null before
     * looping over them.
     */
    public List<String> impressionLogUrl;
    public List<String> clickMonitorUrl;
    public String appName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExtImageUrl(List<String> extImageUrl) {
        this.extImageUrl = extImageUrl;
    }

    public void setImageSize(Size imageSize) {
        this.imageSize = imageSize;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLogoSize(Size logoSize) {
        this.logoSize = logoSize;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setImpressionLogUrl(List<String> impressionLogUrl) {
        this.impressionLogUrl = impressionLogUrl;
    }

    public void setClickMonitorUrl(List<String> clickMonitorUrl) {
        this.clickMonitorUrl = clickMonitorUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}

/*
 * Serializable holder of a bid answer: a success flag, the list of ads and a search id, written
 * through setters or the public fields.
 */
package com.welrelin.liumang.bean.response;

import java.util.List;

public class BidResponse implements java.io.Serializable {
    public boolean success;
    public List<Ad> ads;
    public String search_id;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }
}

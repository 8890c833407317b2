/*
 * Stand-in for the TMS ad SDK's ad entity (com.tmsdk.module.ad): one ad as the stand-in server
 * sends it. k and q are the names the app reads (download url, package name).
 */
package com.tmsdk.module.ad;

import org.json.JSONObject;

import ad.api.AdEntity;

public class StyleAdEntity extends AdEntity {
    public String mUniqueKey;
    public String mMainTitle;
    public String mSubTitle;
    public String mIconUrl;
    /** Download url of the app the ad offers. */
    public String k;
    /** Package name of the app the ad offers. */
    public String q;
    /** Seconds the ad shows (splash countdown, video length). */
    public int mDuration;

    public static StyleAdEntity fromJson(JSONObject o) {
        StyleAdEntity e = new StyleAdEntity();
        e.mUniqueKey = o.optString("id");
        e.mMainTitle = o.optString("title");
        e.mSubTitle = o.optString("desc");
        e.mIconUrl = o.optString("icon");
        e.k = o.optString("downUrl");
        e.q = o.optString("pkg");
        e.mDuration = o.optInt("duration", 5);
        return e;
    }

    @Override
    public String toString() {
        return "StyleAdEntity[" + mUniqueKey + ", " + mMainTitle + "]";
    }
}

package ad.ui;

import android.content.Context;

import app.data.model.ArrayPayload;
import app.data.model.ArrayPayloadCopy;

import ads.sdk.util.HttpUtils;

import java.util.List;

/**
 * Sends tracking URLs as GET requests.
 */
public class AdTracker {
    public static AdTracker instance;

    public static synchronized AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    public final void trackUrls(List<String> it) {
        // A null or empty list sends nothing.
        if (it == null || it.size() <= 0) return;
        for (int i = 0; i < it.size(); i++) {
            reportUrl(it.get(i));
        }

    }

    public void reportImpression(Context context, ArrayPayloadCopy payload) {
        if (payload == null) return;
        trackUrls(payload.getUrls());
    }

    /**
     * Each URL is sent as given, one request per list entry, duplicates included.
     */
    public final void reportUrl(String url) {
        HttpUtils.sendGetRequest(url);
    }

    public void reportClick(Context context, ArrayPayload impressionTrackers) {
        if (impressionTrackers == null) return;
        trackUrls(impressionTrackers.getUrls());
    }
}

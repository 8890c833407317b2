/*
 * Sends ad tracking beacons as one GET request per URL. Impression and click payloads both reduce
 * to their URL list, which trackUrls walks in list order. A single lazily created instance is
 * shared through getInstance.
 */
package ad.ui;

import android.content.Context;

import app.data.model.ArrayPayload;
import app.data.model.ImpressionPayload;

import ads.sdk.util.HttpUtils;

import java.util.List;

public class AdTracker {
    public static AdTracker instance;

    public static synchronized AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    public final void trackUrls(List<String> urls) {
        // A null or empty list sends no request.
        if (urls == null || urls.size() <= 0) return;
        for (int i = 0; i < urls.size(); i++) {
            reportUrl(urls.get(i));
        }

    }

    public void reportImpression(Context context, ImpressionPayload payload) {
        if (payload == null) return;
        trackUrls(payload.getUrls());
    }

    public final void reportUrl(String url) {
        HttpUtils.sendGetRequest(url);
    }

    public void reportClick(Context context, ArrayPayload clickTrackers) {
        if (clickTrackers == null) return;
        trackUrls(clickTrackers.getUrls());
    }
}

/*
 * Part of the TMS ad SDK stand-in (com.tencent.tmsecure.dksdk): asks the server that
 * g.m.d_2.a(context, config) named for ads and sends it the ad events (also for core.AdService).
 * Callbacks of load run on the main thread.
 */
package com.tencent.tmsecure.dksdk.ad;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tmsdk.module.ad.StyleAdEntity;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class TmsClient {
    interface Result {
        void onAds(List<StyleAdEntity> ads);

        void onError(String message);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TmsClient() {
    }

    /** Asks the server for ads of a kind ("splash", "banner", "video", "data", "task") on a worker thread. */
    static void load(final String kind, final String appId, final int lifecode, final Result result) {
        final String server = g.m.d_2.server();
        if (server == null) {
            MAIN.post(() -> result.onError("TMSDK not initialised"));
            return;
        }
        new Thread(() -> {
            try {
                final List<StyleAdEntity> ads = fetch(kind, appId, lifecode, 5000);
                MAIN.post(() -> result.onAds(ads));
            } catch (final Exception e) {
                MAIN.post(() -> result.onError(String.valueOf(e.getMessage())));
            }
        }, "tms-load").start();
    }

    /** Asks the server for ads on this thread; throws when there is no answer in timeoutMillis. */
    public static List<StyleAdEntity> fetch(String kind, String appId, int lifecode, long timeoutMillis) throws Exception {
        String server = g.m.d_2.server();
        if (server == null) {
            throw new IllegalStateException("TMSDK not initialised");
        }
        String url = server + "/ad?type=" + Uri.encode(kind) + "&appId=" + Uri.encode(appId) + "&lifecode=" + lifecode;
        JSONArray array = new JSONArray(get(url, timeoutMillis <= 0 ? 5000 : (int) Math.min(timeoutMillis, 5000)));
        List<StyleAdEntity> ads = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ads.add(StyleAdEntity.fromJson(array.getJSONObject(i)));
        }
        return ads;
    }

    /** Sends one ad event (show, click, close, download, installed, active, ...) to the server. */
    static void report(final String event, final StyleAdEntity entity) {
        if (entity != null) {
            new Thread(() -> report(event, entity.mUniqueKey), "tms-report").start();
        }
    }

    /** Sends one ad event on this thread; false when it did not reach the server. */
    public static boolean report(String event, String id) {
        String server = g.m.d_2.server();
        if (server == null) {
            return false;
        }
        try {
            get(server + "/report?event=" + Uri.encode(event) + "&id=" + Uri.encode(String.valueOf(id)), 5000);
            return true;
        } catch (IOException e) {
            Log.w("TMSDK", "report " + event + ": " + e);
            return false;
        }
    }

    static String get(String url, int timeoutMillis) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeoutMillis);
        c.setReadTimeout(timeoutMillis);
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            c.disconnect();
        }
    }
}

/*
 * Turns the ad endpoint's JSON reply into one of three ad flows chosen by adFrom, passing the
 * caller's AdCallback along, and calls onFail for a transport error, an unusable body or an
 * unknown source.
 */
package app.ads;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import vallavel.com.novel.bean.AdBean;

import java.util.Map;

import novel.sdk.internal.net.ReportParams;
import novel.sdk.internal.net.ResponseCallback;

public final class AdResponseHandler extends ResponseCallback {

    public final AdActions.AdCallback callback;
    public final int position;
    public final FragmentActivity activity;
    public final String sourceKey;
    public final String pageId;

    public AdResponseHandler(AdActions.AdCallback callback, int position, FragmentActivity activity, String sourceKey, String pageId) {
        this.callback = callback;
        this.position = position;
        this.activity = activity;
        this.sourceKey = sourceKey;
        this.pageId = pageId;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        // An empty body counts as a failure, and so does a body that is not JSON or parses to null.
        if (TextUtils.isEmpty(response)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        AdBean ad;
        try {
            ad = new Gson().fromJson(response, AdBean.class);
        } catch (JsonSyntaxException e) {
            ad = null;
        }
        if (ad == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        final int adFrom = ad.adFrom;
        final int countdown = ad.countdown;
        // The request position is written into the bean before it is serialised for the video ad,
        // so the report map built from that JSON carries it.
        ad.positionValue = position;
        final String advertId = ad.advertId;
        // Source 19 needs a non-empty advertId and a positive countdown; if either is missing the
        // later branches cannot match and onFail is called, e.g. adFrom 19 with countdown 0 fails.
        if (adFrom == 19 && !TextUtils.isEmpty(advertId) && countdown > 0) {
            AdLauncher.launch(activity, advertId, sourceKey, pageId, String.valueOf(adFrom), position, data -> {
                if (callback != null) {
                    // The countdown from the reply goes out with the launcher's data as the
                    // duration argument.
                    callback.onData(data, countdown);
                }
            });
        } else if (adFrom == 20) {
            // Source 20 shows a splash ad; the report map built here is later posted with logType
            // "1" or "2" by SplashAdListener.
            Map<String, Object> params = ReportParams.buildReport(sourceKey, pageId, position, adFrom, advertId);
            AdActions.loadSplashAd(activity, params, callback);
        } else if (adFrom == 21) {
            String adJson = new Gson().toJson(ad);
            AdActions.loadVideoAd(activity, adJson, callback);
        } else {
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    @Override
    public void onFail(String message, String url) {
        super.onFail(message, url);
        if (callback != null) {
            callback.onFail();
        }
    }
}

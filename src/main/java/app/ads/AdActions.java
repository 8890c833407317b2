/*
 * Entry points for the ad flow. loadAd posts the page and position to the ad endpoint and hands
 * the reply to AdResponseHandler, which, depending on the ad source, calls back into loadSplashAd
 * or loadVideoAd with the same AdCallback. reportShow and reportClick post the caller's report map
 * to the log endpoint tagged with logType "1" or "2". AdCallback has empty methods, so callers
 * override only the events they need.
 */
package app.ads;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import novel.sdk.internal.net.FormPoster;
import novel.sdk.internal.net.Endpoints;
import novel.sdk.internal.net.ReportParams;
import novel.sdk.internal.net.ResponseCallback;

public class AdActions {

    public static void loadAd(FragmentActivity activity,
                              String sourceKey, String pageId, int position, AdCallback callback) {
        // A null activity drops the request without any callback.
        if (activity == null) return;
        FormPoster.send(Endpoints.AD_URL,
                ReportParams.build(sourceKey, pageId, position),
                new AdResponseHandler(callback, position, activity, sourceKey, pageId));
    }

    public static void loadSplashAd(FragmentActivity activity,
                                    Map<String, Object> reportMap, AdCallback callback) {
        if (activity == null) return;
        AdManager.requestSplashAd(activity, new SplashAdListener(reportMap, callback));
    }

    public static void loadVideoAd(FragmentActivity activity,
                                   String params, AdCallback callback) {
        AdManager.requestVideoAd(activity, params, new AdCallbackAdapter(callback));
    }

    public static void reportClick(Map<String, Object> reportMap) {
        reportLog(reportMap, "2");
    }

    public static void reportShow(Map<String, Object> reportMap) {
        reportLog(reportMap, "1");
    }

    public static void reportLog(Map<String, Object> map, String type) {
        // reportLog writes logType into the caller's own map, so a map reused for a show and then
        // a click carries whichever type was sent last.
        if (map == null) return;
        map.put("logType", type);
        FormPoster.send(Endpoints.LOG_URL, map, new ResponseCallback());
    }

    public static class AdCallback {
        public void onSuccess() {}
        public void onViewReady(View view) {}
        public void onData(String content, int duration) {}
        public void onFail() {}
    }
}

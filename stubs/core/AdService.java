/*
 * Stand-in for the TMS ad module's service (core): asks the TMS stand-in server (the one
 * g.m.d_2.a(context, config) named) for the ads of several positions, and sends it the app events of
 * an ad. Ads are fetched on the calling thread; events are sent on a worker thread. An ad is
 * reported under its id, any other entity under its toString().
 */
package core;

import com.tencent.tmsecure.dksdk.ad.TmsClient;
import com.tmsdk.module.ad.AdAppReportResult;
import com.tmsdk.module.ad.AdConfig;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdService {
    private boolean ready;

    public void init() {
        ready = g.m.d_2.server() != null;
    }

    /** Ads per position; a position the server did not answer gets an empty list. */
    public HashMap<AdConfig, List<StyleAdEntity>> getMultPositionAd(List<AdRequest> requests, long timeoutMillis) {
        HashMap<AdConfig, List<StyleAdEntity>> result = new HashMap<>();
        for (AdRequest request : requests) {
            List<StyleAdEntity> ads;
            try {
                ads = ready ? TmsClient.fetch(request.config.type, "", request.config.positionId, timeoutMillis) : new ArrayList<>();
            } catch (Exception e) {
                ads = new ArrayList<>();
            }
            result.put(request.config, ads);
        }
        return result;
    }

    public AdAppReportResult onAdAppDownloadSucceed(Object entity, String apkPath) {
        return report("downloaded", entity);
    }

    public AdAppReportResult onAdAppActive(Object entity) {
        return report("active", entity);
    }

    public AdAppReportResult onAdAppDownloadStart(Object entity) {
        return report("download", entity);
    }

    public AdAppReportResult onAdAppInstall(Object entity) {
        return report("installed", entity);
    }

    public void onAdDisplay(Object entity) {
        report("show", entity);
    }

    public void onAdClick(Object entity) {
        report("click", entity);
    }

    /** Sends the event on a worker thread; the result tells whether it was taken (the SDK is ready). */
    private AdAppReportResult report(final String event, Object entity) {
        final String id = entity instanceof StyleAdEntity ? ((StyleAdEntity) entity).mUniqueKey : String.valueOf(entity);
        if (ready) {
            new Thread(() -> TmsClient.report(event, id), "tms-report").start();
        }
        return new AdAppReportResult(ready, event);
    }
}

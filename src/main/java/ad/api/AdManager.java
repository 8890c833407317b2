/*
 * Wraps an AdService as module 1, logging each call and the time the service took. onCreate must
 * run first because it creates the service that every other method uses, and init then initializes
 * it. getMultPositionAd turns each AdConfig into an AdRequest through createRequest and sends the
 * whole list to the service in one call. createRequest throws on main-thread calls, negative
 * timeouts and unconfigured configs. The four app-report methods are synchronized on the manager,
 * so on one instance only one of them runs at a time; display and click reports are not
 * synchronized.
 */
package ad.api;

import android.content.Context;
import android.os.Looper;

import com.tmsdk.module.ad.AdAppReportResult;
import com.tmsdk.module.ad.AdConfig;
import com.tmsdk.module.ad.StyleAdEntity;

import core.AdRequest;
import core.AdService;
import core.Logger;

import app.module.BaseModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdManager extends BaseModule {
    public AdService adService;

    @Override
    public int getModuleId() {
        return 1;
    }

	/**
	 * A null or empty config list still calls the service, with an empty request list. An
	 * exception from createRequest is not caught, so with three configs where the second is
	 * unconfigured, no request is sent and no result is returned.
	 */
	public HashMap<AdConfig, List<StyleAdEntity>> getMultPositionAd(List<AdConfig> adConfigs, long timeoutMillis) {
		Logger.d("AdManager", "[API]getMultPositionAd, mAdConfig:["+adConfigs+"]mTimeoutMillis:["+timeoutMillis+"]");
		List<AdRequest> requests = new ArrayList<AdRequest>();

		if (adConfigs != null && adConfigs.size() > 0) {
			for (AdConfig config : adConfigs) {
				AdRequest request;
				if ((request = createRequest(config, timeoutMillis)) != null) {
					requests.add(request);
				}
			}
		}

		long startTime = System.currentTimeMillis();
		// The same timeout is checked by createRequest and then handed to the service; the map
		// comes back as is, and the log line prints "null" when it is null.
		HashMap<AdConfig, List<StyleAdEntity>> resultList = adService.getMultPositionAd(requests, timeoutMillis);
		Logger.log("AdManager", "[API]getMultPositionAd result : " + (resultList == null ? "null" : resultList.size()) + " exec time : " + (System.currentTimeMillis() - startTime) + " end...");
		return resultList;
	}

    /**
     * Each report method times only the service call: Logger.d records the arguments and
     * Logger.log records the elapsed time.
     */
    public synchronized AdAppReportResult onAdAppDownloadSucceed(AdEntity entity, String apkPath) {
        Logger.d("AdManager", "[API]onAdAppDownloadSucceed, adEntity:[" + entity + "]" +
                "appPath:[" + apkPath + "]");
        long startTime = System.currentTimeMillis();
        AdAppReportResult result = adService.onAdAppDownloadSucceed(entity, apkPath);
        Logger.log("AdManager", "[API]onAdAppDownloadSucceed exec time : "
                + (System.currentTimeMillis() - startTime) + " end...");
        return result;
    }

	public synchronized AdAppReportResult onAdAppActive(AdEntity entity) {
		Logger.d("AdManager", "[API]onAdAppActive, adEntity:[" + entity + "]");
		long startTime = System.currentTimeMillis();
		AdAppReportResult result = adService.onAdAppActive(entity);
		Logger.log("AdManager", "[API]onAdAppActive exec time : "
				+ (System.currentTimeMillis() - startTime) + " end...");
		return result;
	}

	public synchronized AdAppReportResult onAdAppDownloadStart(AdEntity entity) {
		Logger.d("AdManager", "[API]onAdAppDownloadStart, adEntity:[" + entity + "]");
		long startTime = System.currentTimeMillis();
		AdAppReportResult result = adService.onAdAppDownloadStart(entity);
		Logger.log("AdManager", "[API]onAdAppDownloadStart exec time : "
				+ (System.currentTimeMillis() - startTime) + " end...");
		return result;
	}

	public synchronized AdAppReportResult onAdAppInstall(AdEntity entity) {
        Logger.d("AdManager", "[API]onAdAppInstall, adEntity:[" + entity + "]");
        long startTime = System.currentTimeMillis();
        AdAppReportResult result = adService.onAdAppInstall(entity);
        Logger.log("AdManager", "[API]onAdAppInstall exec time : "
                + (System.currentTimeMillis() - startTime) + " end...");
        return result;
    }

    @Override
    public void onCreate(Context context) {
        Logger.d("AdManager", "onCreate, context:["+context+"]");
		// The service is created here, not in a constructor, so calling init or any API method
		// before onCreate throws NullPointerException.
		adService = new AdService();
    }

    public void init() {
		Logger.d("AdManager", "[API]init");
        adService.init();
    }

    public final void checkNotMainThread() {
        // A thread that has no looper gets null from myLooper, which never equals the main looper,
        // so only the main thread fails this check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("calling on main thread may lead to deadlock and/or ANRs");
        }
    }

    public final AdRequest createRequest(AdConfig adConfig, long timeoutMillis) {
        AdRequest request;
        // The thread check comes first, so a main-thread call throws IllegalStateException even
        // when the timeout or config is also invalid.
        checkNotMainThread();
        if (timeoutMillis < 0) {
            throw new IllegalArgumentException("TimeoutMillis less than zero");
        }
        request = new AdRequest(adConfig);
        if (!AdRequest.isConfigured(request)) {
            throw new IllegalArgumentException("[AdConfig \uff1a" + adConfig + "] Ad Not Config ");
        }

        return request;
    }

	/**
	 * Not synchronized, so display and click reports can overlap each other and the app-report
	 * calls.
	 */
	public void onAdDisplay(AdEntity adEntity) {
		Logger.d("AdManager", "[API]onAdDisplay, adEntity:[" + adEntity + "]");
		long startTime = System.currentTimeMillis();
		adService.onAdDisplay(adEntity);
		Logger.log("AdManager", "[API]onAdDisplay exec time : "
				+ (System.currentTimeMillis() - startTime) + " end...");
	}

	public void onAdClick(AdEntity adEntity) {
		Logger.d("AdManager", "[API]onAdClick, adEntity:[" + adEntity + "]");
		long startTime = System.currentTimeMillis();
		adService.onAdClick(adEntity);
		Logger.log("AdManager", "[API]onAdClick exec time : "
				+ (System.currentTimeMillis() - startTime) + " end...");
	}

}

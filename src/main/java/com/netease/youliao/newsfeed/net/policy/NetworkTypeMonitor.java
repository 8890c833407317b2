/*
 * Classifies the active connection into a NetworkType code and, when notified of a change, sets
 * the request limits of the given Dispatcher. getNetworkType fetches the ConnectivityManager from
 * the context on first use and maps mobile subtypes to 2G, 3G, 4G or unknown. onNetworkChanged
 * compares the result with lastNetworkType, the only state kept between calls. It applies limits
 * only when the type differs from the last one seen. Only 2G gets the reduced limits; every other
 * code, NETWORK_NONE and NETWORK_ERROR included, gets the general pair.
 */
package com.netease.youliao.newsfeed.net.policy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.netease.youliao.newsfeed.http.core.Dispatcher;

public class NetworkTypeMonitor implements NetworkStateListener{
    /**
     * General limits, used for every type other than 2G; the next two fields are the 2G pair.
     */
    public int maxRequests = 64;
    public int maxRequestsPerHost = 5;
    public int maxRequests2G = 32;
    public int maxRequestsPerHost2G = 3;
    public Context context;
    public ConnectivityManager connectivityManager;

    /**
     * Keeps the default limits: 64 and 5 generally, 32 and 3 on 2G.
     */
    public NetworkTypeMonitor(Context context) {
        this.context = context;
    }

    public NetworkTypeMonitor(Context context, int maxRequests, int maxRequestsPerHost, int maxRequests2G, int maxRequestsPerHost2G) {
        // All four limits must be at least 1; a zero or negative value throws before any field is
        // assigned.
        if (maxRequests < 1 || maxRequestsPerHost < 1 || maxRequests2G < 1 || maxRequestsPerHost2G < 1) {
            throw new IllegalArgumentException("max request should not < 1");
        }
        this.maxRequests = maxRequests;
        this.maxRequestsPerHost = maxRequestsPerHost;
        this.maxRequests2G = maxRequests2G;
        this.maxRequestsPerHost2G = maxRequestsPerHost2G;
        this.context = context;
    }

    /**
     * Starts at NETWORK_ERROR, so a first reading of NETWORK_ERROR counts as unchanged and leaves
     * the dispatcher untouched, while any other first reading applies limits.
     */
    public int lastNetworkType = NetworkType.NETWORK_ERROR;

    // Applies the 2G limits on 2G networks and the other limits elsewhere, only when the type changed
    @Override
    public void onNetworkChanged(Dispatcher dispatcher) {
        int networkType = getNetworkType();
        // A repeated type returns early, so the setters run only on a real change, e.g. 3G then 3G
        // sets nothing, but 3G then 4G sets the general limits again.
        if (networkType == lastNetworkType) {
            return;
        }
        lastNetworkType = networkType;
        // On 2G the lower limits apply: by default 32 requests in all and 3 per host,
        // instead of 64 and 5.
        if (NetworkType.NETWORK_2G == networkType) {
            dispatcher.setMaxRequests(maxRequests2G);
            dispatcher.setMaxRequestsPerHost(maxRequestsPerHost2G);
        } else {
            dispatcher.setMaxRequests(maxRequests);
            dispatcher.setMaxRequestsPerHost(maxRequestsPerHost);
        }
    }

    public int getNetworkType() {
        // Looked up lazily and cached, so the context must be usable by the first call.
        if (null == connectivityManager) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        int networkType = NetworkType.NETWORK_ERROR;
        NetworkInfo info;
        // A null active network means no connection (NETWORK_NONE); an exception from the lookup
        // yields NETWORK_ERROR instead.
        try {
            info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                return NetworkType.NETWORK_NONE;
            }
        } catch (Exception ignore) {
            return networkType;
        }
        int networkTypeConst = info.getType();
        if (networkTypeConst == ConnectivityManager.TYPE_MOBILE) {
            // Subtype decides the generation, e.g. EDGE gives 2G, HSPA gives 3G, LTE gives 4G, and
            // any subtype not listed gives NETWORK_UNKNOWN.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkType = NetworkType.NETWORK_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    networkType = NetworkType.NETWORK_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                    networkType = NetworkType.NETWORK_4G;
                    break;
                default:
                    networkType = NetworkType.NETWORK_UNKNOWN;
            }
        } else if(info.getType() == ConnectivityManager.TYPE_WIFI){
        }
        return networkType;
    }
}

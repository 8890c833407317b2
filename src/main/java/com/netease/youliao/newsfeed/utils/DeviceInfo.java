/*
 * Gathers device identifiers and network state from Android system services, secure settings and
 * Build fields. The identifier getters turn a missing permission or an absent value into "", so
 * callers can chain them by comparing with "". getDeviceId builds the device id once and keeps it
 * in cachedDeviceId. Below Android M it hashes the first non-empty value of imei, Wi-Fi MAC,
 * android id or DEFAULT_DEVICE_ID. From M onward it hashes the android id and the serial joined by
 * a tab. The network helpers look at Wi-Fi before they ask the telephony service.
 */
package com.netease.youliao.newsfeed.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * Collects a bunch of device specific information, like imei, mac address,
 * android id, network type, etc.
 */
public class DeviceInfo {
    public static final String LOG_TAG = "DeviceInfo";
    /**
     * getAndroidId treats an android id equal to this value, after lower-casing, as absent and
     * reports "" for it.
     */
    public static final String INVALID_ANDROID_ID = "9774d56d682e549c";
    /**
     * Last fallback of getUniqueId, used when imei, MAC address and android id are all empty.
     */
    public static final String DEFAULT_DEVICE_ID = "0000000000000000";

    public static final int LOG_PREFIX = 1;

    /**
     * In-memory cache for getDeviceId. A null, "" or "null" value triggers regeneration.
     */
    public static String cachedDeviceId;

    /**
     * On API 17 and later this asks WebSettings for the default WebView agent and falls back to
     * the "http.agent" system property if that call throws. Older releases read the property
     * directly.
     */
    public static String getUserAgent(Context context) {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        // keep printable ASCII, escape every other char as \\uXXXX
        StringBuffer sb = new StringBuffer();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Joins the android id and the serial number with a tab, and generateDeviceId uses it from
     * Android M onward. With an empty android id the result still starts with the tab, e.g.
     * "\tABC123".
     */
    public static String getDeviceInfoString(Context context) {
        String androidId = getAndroidId(context);
        String androidSerial = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            androidSerial = getSerialNumber();
            // Serials longer than 20 characters are cut to their first 20, so a 25-character
            // serial loses its last 5.
            if (androidSerial.length() > 20) {
                androidSerial = androidSerial.substring(0, 20);
            }
        }
        return androidId + "\t" + androidSerial;
    }

    /**
     * Reads Build.SERIAL through reflection. Any failure, such as the field not existing, is
     * logged as an error and yields "".
     */
    public static String getSerialNumber() {
        String serial = "";
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception ex) {
            NNFLogUtil.e(LOG_TAG, ex.getMessage());
        }

        return serial != null ? serial : "";
    }

    /**
     * Queries the telephony device id only when this package holds READ_PHONE_STATE. Without the
     * permission, or when the service returns null, the result is "".
     */
    public static String getImei(Context context) {
        String result = "";
        // 需要 READ_PHONE_STATE 权限
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission("android.permission.READ_PHONE_STATE",
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();
        }

        result = result == null ? "" : result;
        return result;
    }

    /**
     * Get the device id: imei, else the wifi mac address, else the android id, else DEFAULT_DEVICE_ID.
     *
     * @param context current context of application
     * @return unique id
     */
    public static String getUniqueId(Context context) {
        // Each step runs only while the previous one gave "". This works because getImei,
        // getMacAddress and getAndroidId all map null to "". Example: with no phone-state
        // permission but a readable MAC, the MAC is returned and the android id is never read.
        String result = getImei(context);

        if ("".equals(result)) {
            result = getMacAddress(context);
        }

        if ("".equals(result)) {
            result = getAndroidId(context);
        }

        if ("".equals(result)) {
            result = DEFAULT_DEVICE_ID;
        }

        return result;
    }

    /**
     * @return foramt "{MD5 of imei}"
     */
    public static String getImeiMd5(Context context) {
        // Hashes whatever getImei returns, so without the permission the empty string is hashed
        // rather than skipped.
        String imei = getImei(context);
        return HashUtil.digest(imei, "MD5");
    }

    /**
     * @return foramt "{SHA-1 of imei}"
     */
    public static String getImeiSha1(Context context) {
        String imei = getImei(context);
        return HashUtil.digest(imei, "SHA-1");
    }

    /**
     * @return format "android_id"
     */
    public static String getAndroidId(Context context) {
        // Reads ANDROID_ID from the secure settings. A null value, or INVALID_ANDROID_ID in any
        // letter case, becomes "".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.toLowerCase().equals(INVALID_ANDROID_ID)) {
            androidId = "";
        }

        return androidId;
    }

    /**
     * @return format "{MD5 of android_id}"
     */
    public static String getAndroidIdMd5(Context context) {
        // Lower-cases the id before hashing and also lower-cases the digest. getAndroidIdSha1
        // lower-cases only the digest.
        return HashUtil.digest(getAndroidId(context).toLowerCase(), "MD5").toLowerCase();
    }

    /**
     * @return forma "{SHA-1 of android_id}"
     */
    public static String getAndroidIdSha1(Context context) {
        return HashUtil.digest(getAndroidId(context), "SHA-1").toLowerCase();
    }

    /**
     * @return format "{MAC address of Wifi NIC}"
     */
    public static String getMacAddress(Context context) {
        // Returns the Wi-Fi MAC only when ACCESS_WIFI_STATE is granted and the connection info can
        // be read. A denied permission, a thrown exception or a null value all end as "", each
        // logged at debug level except the null value.
        String result = null;
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission("android.permission.ACCESS_WIFI_STATE",
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = null;
            try {
                wi = wm.getConnectionInfo();
            } catch (Exception e) {
                NNFLogUtil.d(LOG_TAG, "Failed to getConnectionInfo");
            }
            if (wi != null) {
                result = wi.getMacAddress();
            }
        } else {
            NNFLogUtil.d(LOG_TAG, "Failed to get mac address due to Application does not have permission ACCESS_WIFI_STATE.");
        }
        result = result == null ? "" : result;
        return result;
    }

    /**
     * Hashes the unique id below Android M, else "{getAndroidId}\t{Serial Number}".
     */
    public static String generateDeviceId(Context context) {
        // The clear-text id and its hashed form are logged at debug level. NNFLogUtil drops them
        // unless sLogLevel is lowered to LOG_DEBUG or below. The hashing is done by
        // HashUtil.hashDeviceId.
        String clearDeviceId;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            clearDeviceId = getUniqueId(context);
        } else {
            clearDeviceId = getDeviceInfoString(context);
        }
        NNFLogUtil.d(LOG_TAG, "DeviceID加密前->" + clearDeviceId);
        String deviceId = HashUtil.hashDeviceId(clearDeviceId);
        NNFLogUtil.d(LOG_TAG, "DeviceID加密后->" + deviceId);
        return deviceId;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getVersionName() {
        // Returns a fixed literal, not the version recorded for the package.
        return "v1.6.0";
    }

    /**
     * 判断WiFi是否已连接。
     *
     * @return true表示WiFi已连接，否则表示没有连接。
     */
    public static boolean isWifiConnected(Context context) {
        // Reports true while the Wi-Fi network is connected or still connecting. A null context or
        // a missing connectivity service gives false.
        if (context == null) {
            return false;
        }

        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            NetworkInfo nWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            result = null != nWifi && nWifi.isConnectedOrConnecting();
        }

        return result;
    }

    /**
     * 获取网络类型。
     *
     * @return 网络类型对应的字符串："wifi"、"2G"、"3G"、"4G"，否则返回"unreachable"
     */
    public static String getNetworkType(Context context) {
        // If Wi-Fi is connected or connecting, "wifi" is returned at once. Otherwise the cellular
        // network type is mapped to a generation label. Example: NETWORK_TYPE_HSPAP maps to "3G"
        // and NETWORK_TYPE_LTE maps to "4G".
        if (context == null) {
            return "unreachable";
        }

        String networkType = "unreachable";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            NetworkInfo nWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != nWifi && nWifi.isConnectedOrConnecting()) {
                return "wifi";
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            try {
                type = telephonyManager.getNetworkType();
            } catch (SecurityException e) {
                // no phone-state permission: the type stays unknown ("unreachable")
            }
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "4G";
                    break;
                // Every type code not listed above, NETWORK_TYPE_UNKNOWN included, leaves
                // "unreachable". That label therefore also covers a cellular link of an unlisted
                // kind.
                default:
                    break;
            }
        }
        return networkType;
    }

    /**
     * 网络运营商类型
     *
     * @return 0 未知；IMSI 前缀 46000/46002 返回 2；46001 返回 3；46003 返回 1
     */
    public static int getCarrierType(Context context) {
        // Reads the subscriber id and matches only its first five digits. A null or empty id, a
        // SecurityException or an unlisted prefix keeps 0. Example: "460011234567890" starts with
        // 46001 and gives 3.
        int result = 0;

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != manager) {
            String simOperatorId = null;
            try {
                simOperatorId = manager.getSubscriberId();
            } catch (SecurityException e) {
                // no phone-state permission, or none can be had: the carrier stays unknown (0)
            }
            if (!TextUtils.isEmpty(simOperatorId)) {
                if (simOperatorId.startsWith("46000") || simOperatorId.startsWith("46002")) {
                    result = 2;
                } else if (simOperatorId.startsWith("46001")) {
                    result = 3;
                } else if (simOperatorId.startsWith("46003")) {
                    result = 1;
                }
            }
        }

        return result;
    }

    /**
     * Reads the BSSID straight from the current Wi-Fi connection info, with no permission check
     * before the call.
     */
    public static String getWifiBssid(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        return wi.getBSSID();
    }

    /**
     * Generates the id only when cachedDeviceId is null, "" or "null", and reuses it after that.
     * Assigning one of those values to the public field makes the next call regenerate it.
     */
    public static String getDeviceId(Context context) {
        if (StringEmptyUtil.isNullOrEmpty(cachedDeviceId))
            /**
             * 缓存deviceId在内存里面，防止每次都需要重新计算。
             */
            cachedDeviceId = generateDeviceId(context);
        return cachedDeviceId;
    }

    /**
     * 获取运营商信息
     */
    public static String getNetworkOperatorName(Context context) {
        // A null context gives "". Otherwise the operator name comes straight from the telephony
        // service.
        if (context == null) {
            return "";
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

}

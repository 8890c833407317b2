/*
 * Builds the bid request sent to the ad server. buildBidRequest first calls fillDeviceInfo, which
 * fills public static fields with app, device and network values. It then has the build methods
 * copy those fields into Media, Device, Network, Client, Geo and Adslot objects. Every field is
 * static, so all instances and callers share one set of values, and a value set once, here or by
 * outside code, is reused for later requests. The build methods only read fields, so calling them
 * before fillDeviceInfo yields the default empty or zero values.
 */
package ads.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

import com.welrelin.liumang.bean.request.Adslot;
import com.welrelin.liumang.bean.request.App;
import com.welrelin.liumang.bean.request.BidRequest;
import com.welrelin.liumang.bean.request.Client;
import com.welrelin.liumang.bean.request.Device;
import com.welrelin.liumang.bean.request.Geo;
import com.welrelin.liumang.bean.request.Id;
import com.welrelin.liumang.bean.request.Media;
import com.welrelin.liumang.bean.request.RequestedSlot;
import com.welrelin.liumang.bean.request.Network;
import com.welrelin.liumang.bean.request.Size;
import com.welrelin.liumang.bean.request.Version;

import ads.sdk.core.location.LocationUtils;
import ads.sdk.util.AppInfoUtils;
import ads.sdk.util.DeviceInfo;
import ads.sdk.util.LogHelper;
import ads.sdk.util.NetworkUtil;
import ads.sdk.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 竞价请求的构建类
 */

public class BidRequestBuilder {


    /**
     * Sent as the Client version by buildClient; it is never changed in this class.
     */
    public static String sdkVersion = "1.0.0.0";
    /**
     * Each field below is a process-wide cache. fillDeviceInfo resolves a string field only while
     * LogHelper.isValidString rejects it, and an int field only while it holds its starting
     * sentinel.
     */
    public static String channelId = "";
    public static String appKey = "";
    public static String appName = "";
    public static String androidId = "";
    public static String deviceFingerprint = "";
    /**
     * screenWidth being 0 is the only check guarding all three screen fields, so height and
     * density are set only together with width.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity = 0.0f;
    public static String brand = "";
    public static String model = "";
    public static int networkType = 0;
    public static String packageName = "";
    public static String osVersion = "";
    public static String deviceId = "";
    public static String simSerial = "";
    public static String imsi = "";
    public static String language = "";
    /**
     * -1 is the unresolved marker that fillDeviceInfo tests before asking DeviceInfo for the
     * operator type.
     */
    public static int operatorType = -1;
    public static String oaid = "";
    /**
     * Longitude and latitude are never assigned in this class, so buildGeo sends whatever outside
     * code stored, 0.0 by default.
     */
    public static double longitude = 0.0;
    public static double latitude = 0.0;
    public static String token = "";

    /**
     * The builder keeps no per-instance state, so this lazily created singleton only serves as a
     * receiver for the non-static methods; getInstance ignores its context argument.
     */
    public static BidRequestBuilder instance;

    public synchronized static BidRequestBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new BidRequestBuilder();
        }
        return instance;
    }

    /**
     * Returns the cached channelId if LogHelper.isValidString accepts it, otherwise the
     * YYX_SSP_CHANNELID manifest meta-data read through AppInfoUtils.getMetaData. That result is
     * null when the key is absent and is the decimal text when the manifest stores a number; the
     * field itself is not written here.
     */
    public final String getChannelId(Context context) {
        if (LogHelper.isValidString(channelId)) {
            return channelId;
        } else {
            String value = AppInfoUtils.getMetaData(context, "YYX_SSP_CHANNELID");
            if (value != null && !value.equals("0")) {
                return value;
            } else {
                return AppInfoUtils.getMetaData(context, "YYX_SSP_CHANNELID");
            }
        }
    }

    /**
     * Same lookup as getChannelId for the token and the YYX_SSP_TOKEN key; fillDeviceInfo is what
     * stores the result into the static token field.
     */
    public final String resolveToken(Context context) {
        if (LogHelper.isValidString(token)) {
            return token;
        } else {
            String value = AppInfoUtils.getMetaData(context, "YYX_SSP_TOKEN");
            if (value != null && !value.equals("0")) {
                return value;
            } else {
                return AppInfoUtils.getMetaData(context, "YYX_SSP_TOKEN");
            }
        }
    }

    /**
     * Fills only fields still unresolved, so values already set are never re-read in this process.
     * For example, a network type or locale that changes after the first fill is not picked up.
     * channelId, appKey and token go through their resolver methods, which return the cached value
     * first.
     */
    public void fillDeviceInfo(Context context) {

        if (!LogHelper.isValidString(deviceId)) {
            deviceId = DeviceInfo.getDeviceId(context);
            // A null from DeviceInfo becomes "", so Id entries and later checks see an empty
            // string instead of null.
            if (deviceId == null) {
                deviceId = "";
            }

        }
        if (!LogHelper.isValidString(androidId)) {
            androidId = DeviceInfo.getAndroidIdCompat(context);
        }

        if (!LogHelper.isValidString(deviceFingerprint)) {
            deviceFingerprint = DeviceInfo.getDeviceFingerprint(context);
        }

        if (!LogHelper.isValidString(simSerial)) {
            simSerial = DeviceInfo.getSimSerialNumber(context);
            if (simSerial == null) {
                simSerial = "";
            }
        }

        if (!LogHelper.isValidString(imsi)) {
            imsi = LocationUtils.getImsi(context);
            if (imsi == null) {
                imsi = "";
            }
        }

        if (!LogHelper.isValidString(channelId)) {
            channelId = this.getChannelId(context);
        }

        if (!LogHelper.isValidString(appKey)) {
            appKey = resolveAppKey(context);
        }

        if (!LogHelper.isValidString(brand)) {
            brand = DeviceInfo.getDeviceBrand();
        }

        if (!LogHelper.isValidString(model)) {
            model = DeviceInfo.getDeviceModel();
        }

        // 0 is treated as unknown, so if NetworkUtil reports 0 the lookup is repeated on every
        // call.
        if (networkType == 0) {
            networkType = NetworkUtil.getNetworkType(context);
        }

        if (!LogHelper.isValidString(language)) {
            // Only the language code of the primary locale is kept, with no region. For example, a
            // zh_CN locale gives "zh".
            Locale locale = context.getResources().getConfiguration().locale;
            language = locale.getLanguage();

        }

        if (operatorType == (-1)) {
            operatorType = DeviceInfo.getOperatorType(context);
        }


        // Pixels are taken in the orientation current at first fill. A 1080x2340 portrait screen
        // stores 1080 and 2340, and rotation later does not update them because width is then
        // nonzero.
        if (screenWidth == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            screenDensity = dm.density;
            screenDensity = dm.densityDpi;
        }

        if (!LogHelper.isValidString(this.osVersion)) {
            this.osVersion = DeviceInfo.getOsVersion();
        }

        if (!LogHelper.isValidString(this.packageName)) {
            packageName = context.getPackageName();
        }

        if (!LogHelper.isValidString(appName)) {
            appName = AppInfoUtils.getAppName(context);
        }

        // Stores the resolved token so getToken and later requests reuse it without another
        // meta-data read.
        if (!LogHelper.isValidString(BidRequestBuilder.token)) {
            BidRequestBuilder.token = resolveToken(context);
        }


        if (!LogHelper.isValidString(BidRequestBuilder.oaid)) {
            BidRequestBuilder.oaid = NetworkUtil.getOaid(context);
        }
    }


    /**
     * 创建Media对象
     *
     * @param context
     * @return
     */
    public final Media buildMedia(Context context) {
        // The Media id comes from resolveAppKey, which returns the cached appKey once
        // fillDeviceInfo has set it. Type is fixed at 1, and the app version is read from
        // VersionUtils on every call.
        Media media = new Media();
        media.setId(getInstance(context).resolveAppKey(context));
        media.setName(appName);
        media.setChannel_id(channelId);
        media.setType(1);

        App app = new App();
        app.setPackage_name(packageName);
        app.setVersion(new Version(VersionUtils.getVersionName(context)));
        media.setApp(app);

        return media;
    }

    /**
     * 创建Network对象
     *
     * @return
     */
    public final Network buildNetwork() {
        Network network = new Network();
        network.setIp("0.0.0.0");
        network.setType(networkType);
        network.setImsi(imsi);

        return network;
    }

    /**
     * Returns the raw static token without resolving it, so it reflects fillDeviceInfo only if
     * that ran first.
     */
    public String getToken() {
        return token;
    }

    /**
     * Same pattern as getChannelId for YYX_SSP_APPKEY, except that only an empty string, not "0",
     * sends it to the second lookup.
     */
    public String resolveAppKey(Context context) {
        if (LogHelper.isValidString(BidRequestBuilder.appKey)) {
            return BidRequestBuilder.appKey;
        } else {
            String value = AppInfoUtils.getMetaData(context, "YYX_SSP_APPKEY");
            if (value != null && !value.equals("")) {
                return value;
            } else {
                return AppInfoUtils.getMetaData(context, "YYX_SSP_APPKEY");
            }
        }
    }

    /**
     * 创建Client对象
     *
     * @return
     */
    public final Client buildClient() {
        // Client type is fixed at 1, with the static sdkVersion as its version.
        Client client = new Client();
        client.setType(1);
        client.setVersion(new Version(sdkVersion));
        return client;
    }

    /**
     * 创建Device对象
     *
     * @return
     */
    public final Device buildDevice() {
        // Device type and os_type are fixed at 1; screen size and density come from the cached
        // display metrics.
        Device device = new Device();
        device.setType(1);
        device.setIds(buildIds());
        device.setOs_type(1);
        device.setOs_version(new Version(osVersion));
        device.setBrand(brand);
        device.setModel(model);
        device.setScreen_size(new Size(screenWidth, screenHeight));
        device.setScreen_density(screenDensity);
        device.setLanguage(language);

        return device;
    }

    /**
     * 创建竞争请求对象
     *
     * @return
     */
    public BidRequest buildBidRequest(Context context, List<RequestedSlot> adList) {

        // Filling must come first, because every build method below only reads the static fields.
        // Since the fields are static, calling it on the singleton affects this instance equally.
        BidRequestBuilder.getInstance(context).fillDeviceInfo(context);
        BidRequest bidRequestObj = new BidRequest();
        // The token is read after the fill, so it already reflects resolveToken when the field was
        // empty.
        String tk = BidRequestBuilder.getInstance(context).getToken();
        Media media = this.buildMedia(context);
        Device device = this.buildDevice();
        Network network = this.buildNetwork();
        Client client = this.buildClient();
        Geo geo = buildGeo();
        // A null or empty slot list yields an empty adslots list, never null.
        List<Adslot> adslots = buildAdslots(adList);

        bidRequestObj.setToken(tk);
        bidRequestObj.setMedia(media);
        bidRequestObj.setDevice(device);
        bidRequestObj.setNetwork(network);
        bidRequestObj.setClient(client);
        bidRequestObj.setGeo(geo);
        bidRequestObj.setAdslots(adslots);

        return bidRequestObj;
    }

    /**
     * 创建Id对象
     *
     * @return
     */
    public final List<Id> buildIds() {
        // Three Id entries are always added in fixed order, tagged 1, 2 and 4, even when their
        // values are empty.
        List<Id> result = new ArrayList<>();
        Id id;

        id = new Id(1, deviceId);
        result.add(id);

        id = new Id(2, oaid);
        result.add(id);

        id = new Id(4, androidId);
        result.add(id);

        return result;
    }

    /**
     * 创建Adslot对象
     *
     * @return
     */
    public List<Adslot> buildAdslots(List<RequestedSlot> adList) {

        if (adList == null || adList.size() == 0) {
            return new ArrayList<>();
        }

        List<Adslot> result = new ArrayList<>();

        for (int i = 0; i < adList.size(); i++) {
            Adslot adslot = new Adslot();
            adslot.setId(adList.get(i).getId());
            // Only the requested slot id is copied; each Adslot gets an empty Size regardless of
            // the RequestedSlot.
            adslot.setSize(new Size());
            result.add(adslot);
        }
        return result;
    }

    /**
     * 创建Geo对象
     *
     * @return
     */
    public final Geo buildGeo() {
        Geo geo = new Geo();
        geo.setLongitude(longitude);
        geo.setLatitude(latitude);
        // Timestamp in whole seconds: 1234567890123 ms becomes 1234567890.
        geo.setTimestamp(System.currentTimeMillis() / 1000);

        return geo;
    }


}

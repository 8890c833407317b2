package ads.sdk.core.location;

import android.content.Context;

import ads.sdk.util.DeviceInfo;

public class LocationUtils {

    /**
     * The SIM subscriber id (IMSI); empty without READ_PHONE_STATE or telephony.
     */
    public static String getImsi(Context context) {
        return DeviceInfo.getSubscriberId(context);
    }
}

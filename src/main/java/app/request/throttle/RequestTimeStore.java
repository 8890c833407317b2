/*
 * Values and timestamps are held in SpUtils.getDefault() under four fixed keys, and each save
 * writes the timestamp with the value. The get methods compare the current time with the stored
 * time and clear stale values before reading.
 */
package app.request.throttle;

import app.misc.SpUtils;

/**
 * Keeps the last XM and ZX request values together with the time they were saved;
 * a value older than EXPIRY_MILLIS is reset to an empty string when read.
 */
public enum RequestTimeStore {
    INSTANCE;
    public static final String XM_REQUEST_KEY = "request_xm_type";
    public static final String ZX_REQUEST_KEY = "request_zx_type";
    public static final String XM_TIME_KEY = "time_xm_type";
    public static final String ZX_TIME_KEY = "time_zx_type";
    /**
     * 7,200,000 ms, two hours; a value saved at time t is cleared by a read at t + 7,200,000 or
     * later.
     */
    public static final int EXPIRY_MILLIS = 1000 * 60 * 60 * 2;

    public void saveXmRequest(String orderNo) {
        SpUtils.getDefault().putString(XM_REQUEST_KEY, orderNo);
        saveXmTime(System.currentTimeMillis());
    }

    public String getXmRequest() {
        long xmTime = System.currentTimeMillis() - getXmTime();
        // A stored time of 0, never saved or cleared, always counts as expired. The reset stores
        // the current time, which starts a fresh window for the empty value.
        if (xmTime >= EXPIRY_MILLIS) {
            saveXmRequest("");
        }
        return SpUtils.getDefault().getString(XM_REQUEST_KEY, "");
    }

    public void saveZxRequest(String orderNo) {
        SpUtils.getDefault().putString(ZX_REQUEST_KEY, orderNo);
        saveZxTime(System.currentTimeMillis());
    }

    public String getZxRequest() {
        long zxTime = System.currentTimeMillis() - getZxTime();
        if (zxTime >= EXPIRY_MILLIS) {
            saveZxRequest("");
        }
        return SpUtils.getDefault().getString(ZX_REQUEST_KEY, "");
    }

    public long getXmTime() {
        return SpUtils.getDefault().getLong(XM_TIME_KEY, 0);
    }

    public long getZxTime() {
        return SpUtils.getDefault().getLong(ZX_TIME_KEY, 0);
    }

    public void saveXmTime(long time) {
        SpUtils.getDefault().putLong(XM_TIME_KEY, time);
    }

    public void saveZxTime(long time) {
        SpUtils.getDefault().putLong(ZX_TIME_KEY, time);
    }

    public void clearXm() {
        INSTANCE.saveXmRequest("");
        // Setting the time to 0 after saving makes the next read treat the entry as expired.
        INSTANCE.saveXmTime(0);
    }

    public void clearZx() {
        INSTANCE.saveZxRequest("");
        INSTANCE.saveZxTime(0);
    }
}

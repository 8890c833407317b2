/*
 * Data holder for an ad's deep link, click URL, package name, show type and tracking entries. It
 * also stores six coordinate-style strings under odd names. UcReportBean copies those six strings
 * from an ad and adds the package name, the current time, a user agent and stored latitude and
 * longitude. It is a fresh snapshot taken each time one is constructed.
 */
package vallavel.com.novel.bean;

import app.ads.DeviceUtils;

import vallavel.com.novel.manager.NovelSdk;

import java.util.List;

public class UcAdBean {
    public String deepLink;
    public String AZMX;
    public String AZMY;
    public String AZCX;
    public String AZCY;
    public String ABZMX;
    public String ABZMY;
    public String clickUrl;
    public String packageName;
    public long time;
    public List<TrackingBean> otherTrackings;
    public TrackingBean showTracking;
    public TrackingBean clickTracking;
    public int adShowType;
    /**
     * One tracking entry: an event type, the URLs to call, extra data and a method type. An ad
     * holds one entry each for show and click, plus a list for other events.
     */
    public static class TrackingBean
    {
        public int eventType;
        public List<String> trackingUrls;
        public String extData;
        public int methodType;
    }

    public static class UcReportBean{
        /**
         * Fields initialized to "" stay empty unless set elsewhere; fields without an initializer
         * get their values in the constructor.
         */
        public String ABZCX = "";
        public String ABZCY = "";
        public String SBZMX = "";
        public String SBZMY = "";
        public String SBZCX = "";
        public String SBZCY = "";
        public String DPNAME = "";
        public String USERAGENT = "";
        public String AZMX;
        public String AZMY;
        public String AZCX;
        public String AZCY;
        public String ABZMX;
        public String ABZMY;
        public String LOCALTIEMSTAMP;
        public String LATITUDE = "";
        public String LONGITUDE = "";

        public UcReportBean(UcAdBean bean){
            this.AZMX=bean.AZMX;
            this.AZMY=bean.AZMY;
            this.AZCX=bean.AZCX;
            this.AZCY=bean.AZCY;
            this.ABZMX=bean.ABZMX;
            this.ABZMY=bean.ABZMY;
            // Epoch milliseconds as text, for example 1234567890123 becomes "1234567890123".
            this.LOCALTIEMSTAMP=String.valueOf(System.currentTimeMillis());
            DPNAME=bean.packageName;
            // The user agent is fetched with the context held by NovelSdk, not one passed in.
            USERAGENT= DeviceUtils.getUserAgent(NovelSdk.getContext());
            // Latitude and longitude are copied from FlagBean when the report bean is built, so
            // later changes to FlagBean do not reach an existing report.
            LATITUDE=FlagBean.LAT;
            LONGITUDE=FlagBean.LON;
        }
    }
}

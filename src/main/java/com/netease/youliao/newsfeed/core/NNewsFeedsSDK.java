/*
 * Provides the SDK's public entry point: a Builder checks a context, app key and secret and
 * creates the shared NNewsFeedsSDK, which copies its settings into NNFConfig, flushes the tracker,
 * registers an activity counter that resumes or releases the tracker, and starts an asynchronous
 * ad-template download. After that, each public method checks its arguments, logs and returns
 * early on bad input, and hands the work to a request object, a background task on NNFExecutor's
 * executor, or a message to StorageHandler. Results come back through listener callbacks. Many
 * news-list overloads fill in defaults and funnel into one seven-argument loadNewsList, which
 * picks one of two private request paths by channel type. In some modes that path first runs a
 * QueryTask for a stored value before it sends the request. Callers must build the SDK before
 * calling getInstance, and the location, city and app key set here are read by later requests.
 */
package com.netease.youliao.newsfeed.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.youliao.newsfeed.api.NewsDetailsRequest;
import com.netease.youliao.newsfeed.api.NewsListRequest;
import com.netease.youliao.newsfeed.api.NewsRelatedRequest;
import com.netease.youliao.newsfeed.api.NewsRequestBase;
import com.netease.youliao.newsfeed.api.ChannelListRequest;
import com.netease.youliao.newsfeed.api.CityListRequest;
import com.netease.youliao.newsfeed.api.ReportNewsRequest;
import com.netease.youliao.newsfeed.listener.NNFClearCacheListener;
import com.netease.youliao.newsfeed.listener.ResultCallback;
import com.netease.youliao.newsfeed.model.NNFAdTemplates;
import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.model.NNFChannels;
import com.netease.youliao.newsfeed.model.NNFCities;
import com.netease.youliao.newsfeed.model.NNFNews;
import com.netease.youliao.newsfeed.model.NNFNewsDetails;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.model.Result;
import com.netease.youliao.newsfeed.task.ChannelsTask;
import com.netease.youliao.newsfeed.task.ClearCacheTask;
import com.netease.youliao.newsfeed.task.NewsTask;
import com.netease.youliao.newsfeed.task.QueryTask;
import com.netease.youliao.newsfeed.remote.reflect.NNFJsonUtils;
import com.netease.youliao.newsfeed.remote.response.ChannelsRequestListener;
import com.netease.youliao.newsfeed.remote.response.CitiesRequestListener;
import com.netease.youliao.newsfeed.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeed.remote.response.NewsDetailsRequestListener;
import com.netease.youliao.newsfeed.remote.response.NewsListRequestListener;
import com.netease.youliao.newsfeed.remote.response.RelatedListRequestListener;
import com.netease.youliao.newsfeed.report.NNFTracker;
import com.netease.youliao.newsfeed.utils.AppMetaDataUtil;
import com.netease.youliao.newsfeed.utils.DeviceInfo;
import com.netease.youliao.newsfeed.utils.NNFLogUtil;
import com.netease.youliao.newsfeed.utils.NewsFileStore;
import com.netease.youliao.newsfeed.utils.StringEmptyUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 主要API入口
 */
public class NNewsFeedsSDK {

    /**
     * Log tag for every NNFLogUtil call in the outer class; LifecycleCallbacks declares its own
     * tag.
     */
    public static final String TAG = "NNewsFeedsSDK";

    /**
     * 线上服务器
     */
    public final static int SERVER_ONLINE = 0;
    /**
     * 预上线服务器
     */
    public final static int SERVER_PRE = 1;
    /**
     * 开发服务器
     */
    public final static int SERVER_DEV = 2;
    /**
     * 测试服务器
     */
    public final static int SERVER_QA = 3;

    /**
     * The constructor always overwrites this initializer with Builder.maxCacheNum, which also
     * defaults to 60, and passes the value on to NNFConfig.setMaxCacheNum.
     */
    public int maxCacheNum = 60;

    /**
     * Where loadAdTemplates asks for the ad templates.
     */
    public static String adTemplatesUrl = "https://ads.example/api/templates";

    /**
     * Volatile so that the double-checked locking in Builder.build sees a fully constructed
     * object. It holds whatever object build created first, and getInstance and peekInstance both
     * read it.
     */
    public static volatile NNewsFeedsSDK instance;
    /**
     * The constructor stores the application context here, so the SDK does not keep a reference to
     * the Activity or other context the builder was given.
     */
    public final Context context;
    /**
     * appKey and appSecret start as the builder's values and change only through switchAppInfo,
     * which also pushes them into config. appKey is passed to each api request class built here;
     * the ad-template call uses manifest meta-data instead.
     */
    public String appKey;
    public String appSecret;
    public final int logLevel;
    /**
     * Copied into config. loadNewsDetails reads the flag back from NNFConfig, not from this field.
     */
    public boolean cacheEnabled;
    public long maxCacheTime;
    /**
     * Null until the constructor's loadAdTemplates call succeeds. It is then assigned from
     * OkHttp's callback thread, so a read right after build may still see null.
     */
    public List<NNFAdTemplates> adTemplates;
    /**
     * Set only by setCity. Each news-list request reads it through getCity as its city argument,
     * and it is null until set.
     */
    public String city;
    /**
     * longitude and latitude hold 0.0 until setLocation is called. The overloads without
     * coordinates and loadRelatedNews read these fields.
     */
    public double longitude;
    public double latitude;
    /**
     * Captured once in the constructor. It receives the api and data clients, key, secret, log
     * level, cache settings and context.
     */
    public final NNFConfig config;
    /**
     * Each SDK object gets its own OkHttp client, and in this class only loadAdTemplates uses it.
     */
    public OkHttpClient httpClient;
    /**
     * locProvince and locCity are only stored and returned by their getter and setter pairs. No
     * request built here reads them.
     */
    public String locProvince;
    public String locCity;

    /**
     * NNewsFeedsSDK构造器
     */
    public static final class Builder {
        /**
         * 上下文
         */
        public Context context;
        /**
         * APPKEY
         */
        public String appKey;
        /**
         * APPSECRET
         */
        public String appSecret;
        /**
         * 日志等级
         */
        public int logLevel;
        /**
         * 是否开启离线缓存
         */
        public boolean cacheEnabled;
        /**
         * 新闻的最长缓存时间
         */
        public long maxCacheTime;
        /**
         * 新闻的最大缓存条数
         */
        public int maxCacheNum;

        /**
         * Defaults are caching on, maxCacheNum 60, and no context, key or secret. build therefore
         * returns null until setContext, setAppKey and setAppSecret have all been called.
         */
        public Builder() {
            this.cacheEnabled = true;
            // 24 * 60 * 60 * 1000 = 86,400,000, the number of milliseconds in one day. The L
            // suffix on the last factor makes the final multiplication a long one.
            this.maxCacheTime = 24 * 60 * 60 * 1000L;
            this.maxCacheNum = 60;
            this.context = null;
            this.appKey = null;
            this.appSecret = null;
            // Integer.MAX_VALUE is the default handed to config.setLogLevel, and NNFConfig decides
            // what it does to log output.
            this.logLevel = Integer.MAX_VALUE;
        }

        /**
         * Starts a new builder from an existing SDK's settings. The server type is not copied,
         * because setServerType writes straight to NNFConfig rather than to a builder field.
         */
        public Builder(NNewsFeedsSDK sdk) {
            // Keeps only the application context.
            context = sdk.context.getApplicationContext();
            appKey = sdk.appKey;
            appSecret = sdk.appSecret;
            logLevel = sdk.logLevel;
            cacheEnabled = sdk.cacheEnabled;
            maxCacheTime = sdk.maxCacheTime;
            maxCacheNum = sdk.maxCacheNum;
        }

        /**
         * 设置上下文
         *
         * @param context 上下文
         * @return Builder
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 设置APP Key
         *
         * @param appKey APPKEY
         * @return Builder
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 设置APP Secret
         *
         * @param appSecret APPSECRET
         * @return Builder
         */
        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * 设置日志输出等级
         *
         * @param logLevel 日志等级
         * @return Builder
         */
        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * 设置是否开启离线缓存
         *
         * @param cacheEnabled 是否开启离线缓存
         * @return Builder
         */
        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * 设置新闻缓存最长时间
         *
         * @param maxCacheTime 缓存最长时间
         * @return Builder
         */
        public Builder setMaxCacheTime(long maxCacheTime) {
            this.maxCacheTime = maxCacheTime;
            return this;
        }

        /**
         * 设置新闻缓存最大条数
         *
         * @param maxCacheNum 缓存最大条数
         * @return Builder
         */
        public Builder setMaxCacheNum(int maxCacheNum) {
            this.maxCacheNum = maxCacheNum;
            return this;
        }

        /**
         * 设置服务器类型
         */
        public Builder setServerType(int type) {
            // Unlike the other setters, this writes to the NNFConfig singleton at once instead of
            // storing a field. It therefore takes effect even if build later returns null. The
            // SERVER_ constants give the values 0 to 3.
            NNFConfig.getInstance().setEnvironment(type);
            return this;
        }

        /**
         * 根据参数，创建对象
         *
         * @return NNewsFeedsSDK对象，参数不合法时为null
         */
        public NNewsFeedsSDK build() {
            // The checks run in the order context, appKey, appSecret. The first one that fails
            // logs and returns null without touching instance.
            if (context == null) {
                NNFLogUtil.e(TAG, "Context cannot be null!");
                return null;
            }

            if (StringEmptyUtil.isNullOrEmpty(appKey)) {
                NNFLogUtil.e(TAG, "AppKey cannot be null or empty!");
                return null;
            }

            if (StringEmptyUtil.isNullOrEmpty(appSecret)) {
                NNFLogUtil.e(TAG, "AppSecret cannot be null or empty!");
                return null;
            }

            // Double-checked locking: the unsynchronized peek skips the lock once the SDK exists,
            // and the second check under the class lock stops two threads from both constructing.
            // Once an instance exists, build returns it and this builder's values are not applied.
            if (peekInstance() == null) {
                synchronized (NNewsFeedsSDK.class) {
                    if (peekInstance() == null) {
                        instance = new NNewsFeedsSDK(this);
                    }
                }
            }

            // This may be an instance created by an earlier build call with different settings.
            return peekInstance();
        }

    }

    /**
     * Logs and throws NullPointerException while no instance has been built. Code that can run
     * before initialization should call peekInstance, which returns null instead.
     */
    public static NNewsFeedsSDK getInstance() {
        if (instance == null) {
            NNFLogUtil.e(TAG, "SDK还未初始化呢，请先通过 NNewsFeedsSDK.Builder 进行初始化");
            throw new NullPointerException("SDK还未初始化呢，请先通过 NNewsFeedsSDK.Builder 进行初始化");
        }

        return instance;
    }

    /**
     * Returns null before the first build instead of throwing; build itself uses this for both of
     * its checks.
     */
    public static NNewsFeedsSDK peekInstance() {
        return instance;
    }

    public NNewsFeedsSDK() {
        this(new Builder());
    }

    /**
     * The order matters: the fields are filled first, then config gets its clients and settings.
     * Only after that do the tracker flush, the lifecycle registration and the ad-template load
     * start, and loadAdTemplates needs the context and httpClient assigned above.
     */
    public NNewsFeedsSDK(Builder builder) {
        config = NNFConfig.getInstance();
        httpClient = new OkHttpClient();
        context = builder.context.getApplicationContext();
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        logLevel = builder.logLevel;
        cacheEnabled = builder.cacheEnabled;
        maxCacheTime = builder.maxCacheTime;
        maxCacheNum = builder.maxCacheNum;
        config.initApiClient(context);
        config.initDataClient(context);
        config.setAppKey(appKey);
        config.setAppSecret(appSecret);
        config.setLogLevel(builder.logLevel);
        config.setCacheEnabled(cacheEnabled);
        config.setMaxCacheTime(maxCacheTime);
        config.setMaxCacheNum(maxCacheNum);

        config.setContext(context.getApplicationContext());

        // The tracker is flushed at start-up, before the callbacks registered below can resume or
        // release it.
        NNFTracker.getInstance(context).flush();

        // ActivityLifecycleCallbacks exist only from API 14, so on older releases no foreground or
        // background tracking is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((Application) context.getApplicationContext())
                    .registerActivityLifecycleCallbacks(new LifecycleCallbacks(context));
        }
        // Runs asynchronously. If it fails, adTemplates keeps its previous value, which is null on
        // a new object.
        loadAdTemplates(new NNFHttpRequestListener<List<NNFAdTemplates>>() {
            @Override
            public void onHttpSuccessResponse(List<NNFAdTemplates> result) {
                adTemplates = result;
            }

            @Override
            public void onHttpErrorResponse(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 监听应用进入前台与后台
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public static final String TAG = "LifecycleCallbacks";
        /**
         * Counts started activities minus stopped ones. Only the lifecycle callbacks change it,
         * and Android delivers those on the main thread; no synchronization is used.
         */
        public int activityCount = 0;

        public Context context;

        public LifecycleCallbacks(Context context) {
            this.context = context;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: starting activity A moves the count from 0 to 1 and resumes the tracker
            // timer. Starting B moves it to 2 and does nothing, because only the move to 1 marks
            // the app coming to the foreground.
            if (++activityCount == 1) {
                NNFTracker.getInstance(context).resumeTimer();

                NNFLogUtil.d(TAG, "The app comes to the foreground");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // This mirrors onActivityStarted. Stopping B (2 to 1) does nothing, and stopping A (1
            // to 0) releases the tracker, which marks the move to the background.
            if (--activityCount == 0) {
                NNFTracker.getInstance(context).release();

                NNFLogUtil.d(TAG, "The app enters into the background");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取APP Key
     *
     * @return Key
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取APP Secret
     *
     * @return Secret
     */
    public String getAppSecret() {
        return appSecret;
    }

    /**
     * 获取用户所在城市
     *
     * @return 城市
     */
    public String getCity() {
        return city;
    }

    /**
     * 获取用户所在位置的省份
     *
     * @return 省份名称
     */
    public String getLocPro() {
        return locProvince;
    }

    /**
     * 获取用户所在位置的当前城市
     *
     * @return 城市名称
     */
    public String getLocCity() {
        return locCity;
    }

    /**
     * 设置所在城市
     *
     * @param city 城市
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 设置所在省份
     *
     * @param locProvince 省份名称
     */
    public void setLocPro(String locProvince) {
        this.locProvince = locProvince;
    }

    /**
     * 设置所在城市
     *
     * @param locCity 城市名称
     */
    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }

    /**
     * 登陆用户
     *
     * @param userId 用户唯一标识
     */
    public void loginUser(String userId) {
        // An empty id is refused here; the empty string is the value logoutUser sends to clear the
        // user. A valid id replaces the tracker's user id.
        if (StringEmptyUtil.isNullOrEmpty(userId)) {
            NNFLogUtil.e(TAG, "userId不能为null或空串");
            return;
        }
        NNFTracker.getInstance(context).resetUserId(userId);
    }

    /**
     * 注销用户
     */
    public void logoutUser() {
        // Clears the user with the empty string, a value loginUser never accepts, so a logged-in
        // id cannot be mistaken for a logout.
        NNFTracker.getInstance(context).resetUserId("");
    }

    /**
     * 获取当前设备ID
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        return DeviceInfo.getDeviceId(context);
    }

    /**
     * 获取当前位置经度
     *
     * @return 经度
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取当前位置纬度
     *
     * @return 纬度
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 设置当前位置经纬度
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public void setLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        // Keeps the object fields and NNFConfig in step. The overloads without coordinates read
        // the fields, so calls made before setLocation send 0.0 and 0.0.
        NNFConfig.getInstance().setLocation(this.longitude, this.latitude);
    }

    /**
     * 从内存中读取广告模板全量数据
     *
     * @return 广告模板全量数据
     */
    public List<NNFAdTemplates> getAdTemplateList() {
        return adTemplates;
    }

    /**
     * 从服务器加载广告模板列表
     *
     * @param listener 加载结果监听器
     */
    public void loadAdTemplates(final NNFHttpRequestListener<List<NNFAdTemplates>> listener) {
        // Builds a GET to adTemplatesUrl, reading the URL at call time. Its appKey and token query
        // parameters come from the app's manifest meta-data, not from the SDK's own appKey.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(adTemplatesUrl).newBuilder();
        String sspAppKey = AppMetaDataUtil.getMetaData(context, "YYX_SSP_APPKEY");
        String sspToken = AppMetaDataUtil.getMetaData(context, "YYX_SSP_TOKEN");
        urlBuilder.addQueryParameter("appKey", sspAppKey).addQueryParameter("token", sspToken);
        Request request = new Request.Builder().url(urlBuilder.build()).get().build();
        // enqueue returns at once and OkHttp calls back on its own worker thread, so the listener
        // must not assume it runs on the main thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network failures are reported as -1 with a fixed message. The IOException itself
                // is not passed on.
                listener.onHttpErrorResponse(-1, "Http request error!");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A missing body is reported as -1 before any parsing is tried.
                if (response.body() == null) {
                    listener.onHttpErrorResponse(-1, "Http response error!");
                    return;
                }
                // string() reads the whole body and closes it, so it can be called only once per
                // response. An empty or non-JSON body (an error page) is the -1 parse error.
                JSONObject object = null;
                try {
                    object = JSON.parseObject(response.body().string());
                } catch (JSONException ignore) {
                    // object stays null
                }
                if (object == null) {
                    listener.onHttpErrorResponse(-1, "Json parse error!");
                    return;
                }
                // Any non-zero code is passed through with the server's message. For example, a
                // body of {"code":5,"message":"m"} leads to onHttpErrorResponse(5, "m").
                if (object.getIntValue("code") != 0) {
                    listener.onHttpErrorResponse(object.getIntValue("code"), object.getString("message"));
                    return;
                }
                // With code 0, data must be a JSON array, and a missing key gives the -1 parse
                // error. The array is turned back into text and parsed into NNFAdTemplates
                // objects, so data holding two objects yields a two-element list.
                JSON data = object.getJSONArray("data");
                if (data == null) {
                    listener.onHttpErrorResponse(-1, "Json parse error!");
                    return;
                }
                List<NNFAdTemplates> templates = JSON.parseArray(data.toJSONString(), NNFAdTemplates.class);
                listener.onHttpSuccessResponse(templates);
            }
        });
    }

    /**
     * 切换新闻SDK的AppKey及AppSecret
     *
     * @param appKey    App Key
     * @param appSecret App Secret
     */
    public void switchAppInfo(String appKey, String appSecret) {
        // Both values are checked before either is stored, so an invalid pair changes nothing.
        // Request objects created earlier keep the key they were given, but a pending QueryTask
        // callback in the news-list paths reads appKey only when it runs.
        if (TextUtils.isEmpty(appKey)) {
            NNFLogUtil.e(TAG, "输入的appKey不合法");
            return;
        }

        if (TextUtils.isEmpty(appSecret)) {
            NNFLogUtil.e(TAG, "输入的appSecret不合法");
            return;
        }
        this.appKey = appKey;
        this.appSecret = appSecret;
        config.setAppKey(appKey);
        config.setAppSecret(this.appSecret);
    }

    /**
     * 获取API服务器地址
     *
     * @return API服务器地址
     */
    public String getApiBaseUrl() {
        // Reads the URL from NNFConfig, whose environment Builder.setServerType chooses.
        return NNFConfig.getInstance().getApiServerUrl();
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号
     */
    public String getSDKVersion() {
        return DeviceInfo.getVersionName();
    }

    /**
     * 获取所有缓存大小
     */
    public long getCacheSize() {
        // The result is the sum of two separate measurements, the NewsFileStore files and the
        // NewsDatabase size. Each is logged, and both are read on the calling thread.
        long fileCacheSize = NewsFileStore.getCacheSize(context);
        long dbCacheSize = NewsDatabase.getInstance(context).getDatabaseSize();
        long cacheSize = fileCacheSize + dbCacheSize;
        NNFLogUtil.i(TAG, "文件缓存大小->" + fileCacheSize);
        NNFLogUtil.i(TAG, "数据库缓存大小->" + dbCacheSize);
        NNFLogUtil.i(TAG, "文件 + 数据库缓存大小->" + cacheSize);
        return cacheSize;
    }

    /**
     * 加载新闻频道列表
     *
     * @param listener 监听器
     */
    public void loadChannelList(final NNFHttpRequestListener<NNFChannels> listener) {
        // A null listener makes the method return silently, without the log line that most other
        // loaders write.
        if (listener == null) {
            return;
        }

        // The request carries the current appKey, and its result reaches the caller through
        // ChannelsRequestListener.
        new ChannelListRequest(appKey).execute(new ChannelsRequestListener(listener));
    }

    /**
     * 加载城市频道列表
     *
     * @param listener 监听器
     */
    public void loadCityList(final NNFHttpRequestListener<NNFCities> listener) {
        if (listener == null) {
            return;
        }

        // Follows the same pattern as loadChannelList, with CitiesRequestListener wrapping the
        // caller's listener.
        new CityListRequest(appKey).execute(new CitiesRequestListener(listener));
    }

    /**
     * 删除指定新闻的详情数据
     */
    public void removeNewsDetails(String newsId) {
        // Works on NewsFileStore directly from the calling thread. removeTargetNews instead posts
        // a message to StorageHandler.
        if (StringEmptyUtil.isNullOrEmpty(newsId)) {
            NNFLogUtil.e(TAG, "新闻ID不能为空");
            return;
        }

        NewsFileStore.deleteNewsDetails(context, newsId);
    }

    /**
     * 删除本地缓存的指定新闻
     */
    public void removeTargetNews(String newsId) {
        if (StringEmptyUtil.isNullOrEmpty(newsId)) {
            NNFLogUtil.e(TAG, "新闻ID不能为空");
            return;
        }

        // Message.obtain takes a message from Android's pool. The delete runs later on
        // StorageHandler's looper thread, so this method returns before the news is gone and
        // reports no result.
        Message msg = Message.obtain();
        msg.what = StorageHandler.MSG_DELETE_NEWS;
        msg.obj = newsId;
        StorageHandler.getInstance(context).sendMessage(msg);
    }

    /**
     * 删除本地缓存的过期新闻记录
     * 此方法无回调
     */
    public void deleteExpireCachedNews() {
        deleteExpireCachedNews(null);
    }

    /**
     * 删除本地缓存的过期新闻记录
     *
     * @param listener 清理缓存结果监听器，本方法会开后台线程
     */
    public void deleteExpireCachedNews(final NNFClearCacheListener listener) {
        // Both clear-cache methods run a ClearCacheTask on NNFExecutor's executor. They differ
        // only in the StorageHandler message code they pass, MSG_DELETE_EXPIRED or MSG_DELETE_ALL.
        new ClearCacheTask(context, StorageHandler.MSG_DELETE_EXPIRED, listener)
                .executeOnExecutor(NNFExecutor.getExecutor());
    }

    /**
     * 删除本地所有缓存的新闻记录
     *
     * @param listener 清理缓存结果监听器，本方法会开后台线程
     */
    public void deleteAllCachedNews(final NNFClearCacheListener listener) {
        new ClearCacheTask(context, StorageHandler.MSG_DELETE_ALL, listener)
                .executeOnExecutor(NNFExecutor.getExecutor());
    }

    /**
     * 读取本地缓存的频道列表
     * 如果本地未缓存过频道列表，此方法返回空列表，不为null
     *
     * @return 频道列表
     */
    // 方法已过时，不推荐使用。
    @Deprecated
    public NNFChannels readCachedChannels() {
        // Reads the file store on the calling thread. A null from NewsFileStore becomes an empty
        // array, so callers can loop over channels without a null check.
        NNFChannels channels = new NNFChannels();
        NNFChannelInfo[] cacheChannels = NewsFileStore.loadChannels(context);
        if (cacheChannels == null) {
            channels.channels = new NNFChannelInfo[0];
        } else {
            channels.channels = cacheChannels;
        }

        return channels;
    }

    /**
     * 读取本地缓存的频道列表
     *
     * @param listener 读取频道列表监听器，listener不能为null
     */
    public void readCachedChannels(final NNFHttpRequestListener<NNFChannels> listener) {
        if (listener == null) {
            NNFLogUtil.e(TAG, "listener不能为null");
            return;
        }

        // This is the non-blocking counterpart: ChannelsTask runs on NNFExecutor's executor and is
        // given only the listener.
        new ChannelsTask(listener).executeOnExecutor(NNFExecutor.getExecutor());
    }

    /**
     * 读取本地缓存的指定频道的新闻
     *
     * @param channelInfo 频道
     * @param listener    读取结果监听器，listener不能为null
     */
    public void readCachedNews(NNFChannelInfo channelInfo, NNFHttpRequestListener<NNFNews> listener) {
        if (listener == null) {
            NNFLogUtil.e(TAG, "listener不能为null");
            return;
        }

        // A null channel and an empty tag share one error message. In both cases the listener is
        // not called.
        if (channelInfo == null || StringEmptyUtil.isNullOrEmpty(channelInfo.channelTag)) {
            NNFLogUtil.e(TAG, "channelTag不能为null或空串");
            return;
        }

        // NewsTask gets the context and channel and runs on the shared executor.
        new NewsTask(context, channelInfo, listener).executeOnExecutor(NNFExecutor.getExecutor());
    }

    /**
     * 加载指定频道的新闻流
     *
     * @param channel  频道标识
     * @param newsType 取数类型
     * @param count    新闻个数
     * @param mode     加载模式
     * @param lng      经度
     * @param lat      纬度
     * @param listener 加载结果监听器，注意本listener不能为空
     */
    @Deprecated
    public void loadNewsList(String channel, String newsType, int count, int mode, double lng, double lat,
                             NNFHttpRequestListener<NNFNews> listener) {
        // Only channelTag is set. channelType and every other field keep NNFChannelInfo's
        // defaults, and that channelType decides the routing in the seven-argument overload.
        NNFChannelInfo channelInfo = new NNFChannelInfo();
        channelInfo.channelTag = channel;
        loadNewsList(channelInfo, newsType, count, mode, lng, lat, listener);
    }

    /**
     * 加载指定频道的新闻流
     *
     * @param channelInfo 频道
     * @param newsType    取数类型
     * @param count       新闻个数
     * @param mode        加载模式
     * @param lng         经度
     * @param lat         纬度
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    public void loadNewsList(final NNFChannelInfo channelInfo, String newsType, int count, int mode, double lng, double lat,
                             final NNFHttpRequestListener<NNFNews> listener) {

        // The checks run in the order channel, tag, listener. The first one that fails logs and
        // returns, so the listener is never called for bad input.
        if (null == channelInfo) {
            NNFLogUtil.e(TAG, "channelInfo不能为null");
            return;
        }

        if (StringEmptyUtil.isNullOrEmpty(channelInfo.channelTag)) {
            NNFLogUtil.e(TAG, "channelTag不能为null或空串");
            return;
        }

        if (null == listener) {
            NNFLogUtil.e(TAG, "listener不能为null");
            return;
        }

        // Channels whose channelType equals NewsDatabase.CHANNEL_TYPE_SPECIAL go to
        // requestNewsList, and every other type goes to requestChannelNews. The two paths differ
        // in which time argument receives the queried value.
        if (channelInfo.channelType == NewsDatabase.CHANNEL_TYPE_SPECIAL) {
            requestNewsList(channelInfo, newsType, count, mode, lng, lat, listener);
        } else {
            requestChannelNews(channelInfo, newsType, count, mode, lng, lat, listener);
        }

    }

    /**
     * 获取普通频道新闻信息
     *
     * @param channelInfo 频道
     * @param newsType    取数类型
     * @param count       新闻个数
     * @param mode        加载模式
     * @param lng         经度
     * @param lat         纬度
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    private void requestChannelNews(final NNFChannelInfo channelInfo, String newsType, int count, int mode, double lng, double lat,
                                    final NNFHttpRequestListener<NNFNews> listener) {

        if (null == channelInfo) {
            NNFLogUtil.e(TAG, "channelInfo不能为null");
            return;
        }

        if (StringEmptyUtil.isNullOrEmpty(channelInfo.channelTag)) {
            NNFLogUtil.e(TAG, "channelTag不能为null或空串");
            return;
        }

        if (null == listener) {
            NNFLogUtil.e(TAG, "listener不能为null");
            return;
        }

        // In MODE_REFRESH mode a locally stored time is read first on a background task, and the
        // request is sent only from its callback. Every other mode sends immediately with both
        // time arguments set to 0.
        if (NNFConstants.MODE_REFRESH == mode) {
            // 先查询本地记录的时间，再以此请求新闻
            new QueryTask<>(channelInfo, QueryTask.MODE_LAST_REFRESH_TIME, new ResultCallback<Long>() {
                @Override
                public void onResult(Long time) {
                    // Built inside the callback so it can use the QueryTask result as the last
                    // argument. appKey, the user id and the city are also read at this point, not
                    // when loadNewsList was called.
                    NewsRequestBase request = new NewsListRequest(appKey,
                            NNFConfig.getInstance().getUserId(),
                            DeviceInfo.getDeviceId(context),
                            NNFConstants.PLATFORM_ANDROID,
                            channelInfo.channelTag,
                            getCity(),
                            count,
                            newsType,
                            mode,
                            lng,
                            lat, 0, time);

                    // The boolean passed to the listener is false only when mode is MODE_LOAD_MORE.
                    request.execute(new NewsListRequestListener(context, channelInfo, count,
                            (mode != NNFConstants.MODE_LOAD_MORE), listener));
                }
            }).executeOnExecutor(NNFExecutor.getExecutor());
        } else {
            // The request is built and executed straight from the calling thread, with no
            // QueryTask in between.
            NewsRequestBase requestBase = new NewsListRequest(appKey,
                    NNFConfig.getInstance().getUserId(),
                    DeviceInfo.getDeviceId(context),
                    NNFConstants.PLATFORM_ANDROID,
                    channelInfo.channelTag,
                    getCity(),
                    count,
                    newsType,
                    mode,
                    lng,
                    lat, 0, 0);

            requestBase.execute(new NewsListRequestListener(context, channelInfo, count,
                    (mode != NNFConstants.MODE_LOAD_MORE), listener));
        }
    }

    /**
     * 获取混合频道(channelType为4)新闻信息
     *
     * @param channelInfo 频道
     * @param newsType    取数类型
     * @param count       新闻个数
     * @param mode        加载模式
     * @param lng         经度
     * @param lat         纬度
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    private void requestNewsList(final NNFChannelInfo channelInfo, String newsType, int count, int mode, double lng, double lat,
                                 final NNFHttpRequestListener<NNFNews> listener) {

        // Mixed channels query a stored time only in MODE_LOAD_MORE mode, with MODE_MIN_DELIVER_ID.
        // Ordinary channels query only in MODE_REFRESH mode, with MODE_LAST_REFRESH_TIME.
        if (mode == NNFConstants.MODE_LOAD_MORE) {
            // 先查询本地记录的时间，再以此请求新闻
            new QueryTask<>(channelInfo, QueryTask.MODE_MIN_DELIVER_ID, new ResultCallback<Long>() {
                @Override
                public void onResult(Long time) {
                    // Here the queried value goes into the second-to-last argument and the last
                    // one is 0. requestChannelNews does the reverse and fills the last argument.
                    NewsRequestBase request = new NewsListRequest(appKey,
                            NNFConfig.getInstance().getUserId(),
                            DeviceInfo.getDeviceId(context),
                            NNFConstants.PLATFORM_ANDROID,
                            channelInfo.channelTag,
                            getCity(),
                            count,
                            newsType,
                            mode,
                            lng,
                            lat, time, 0);

                    // Inside this branch mode equals MODE_LOAD_MORE, so the boolean passed to
                    // NewsListRequestListener is always false.
                    request.execute(new NewsListRequestListener(context, channelInfo, count,
                            (mode != NNFConstants.MODE_LOAD_MORE), listener));
                }
            }).executeOnExecutor(NNFExecutor.getExecutor());
        } else {
            NewsRequestBase requestBase = new NewsListRequest(appKey,
                    NNFConfig.getInstance().getUserId(),
                    DeviceInfo.getDeviceId(context),
                    NNFConstants.PLATFORM_ANDROID,
                    channelInfo.channelTag,
                    getCity(),
                    count,
                    newsType,
                    mode,
                    lng,
                    lat, 0, 0);

            // In this branch mode is never MODE_LOAD_MORE, so the boolean is always true.
            requestBase.execute(new NewsListRequestListener(context, channelInfo, count,
                    (mode != NNFConstants.MODE_LOAD_MORE), listener));
        }
    }

    /**
     * 本方法中, 经纬度的值从{@link #setLocation(double, double)}中获取
     *
     * @param channel  频道标识
     * @param listener 加载结果监听器，注意本listener不能为空
     */
    @Deprecated
    public void loadNewsList(String channel, NNFHttpRequestListener<NNFNews> listener) {
        // The call chain runs: count 10, then loadNewsListByTag with newsType "f" and mode 0, then
        // the String seven-argument overload with the coordinate fields.
        loadNewsList(channel, 10, listener);
    }

    /**
     * 本方法中, 经纬度的值从{@link #setLocation(double, double)}中获取
     *
     * @param channel  频道标识
     * @param count    新闻个数
     * @param listener 加载结果监听器，注意本listener不能为空
     * @see #loadNewsList(String, int, double, double, NNFHttpRequestListener)
     */
    @Deprecated
    public void loadNewsList(String channel, int count, NNFHttpRequestListener<NNFNews> listener) {
        // Fixes newsType to "f" and mode to 0 for the deprecated count-only form.
        loadNewsListByTag(channel, "f", count, 0, listener);
    }

    /**
     * 本方法中, 经纬度的值从{@link #setLocation(double, double)}中获取
     *
     * @param channel  频道标识
     * @param count    新闻个数
     * @param mode     加载模式
     * @param listener 加载结果监听器，注意本listener不能为空
     * @see #loadNewsList(String, int, int, double, double, NNFHttpRequestListener)
     */
    @Deprecated
    public void loadNewsList(String channel, int count, int mode, NNFHttpRequestListener<NNFNews> listener) {
        // Same as the count-only form, but the caller's mode is kept.
        loadNewsListByTag(channel, "f", count, mode, listener);
    }

    /**
     * 本方法中, 经纬度的值从{@link #setLocation(double, double)}中获取
     *
     * @param channel  频道标识
     * @param newsType 取数类型
     * @param count    新闻个数
     * @param mode     加载模式
     * @param listener 加载结果监听器，注意本listener不能为空
     */
    @Deprecated
    private void loadNewsListByTag(String channel, String newsType, int count, int mode,
                                   NNFHttpRequestListener<NNFNews> listener) {
        // Reads longitude and latitude at call time, so the latest setLocation values are used.
        loadNewsList(channel, newsType, count, mode, longitude, latitude, listener);
    }

    /**
     * @param channel  频道标识
     * @param lng      经度
     * @param lat      纬度
     * @param listener 加载结果监听器，注意本listener不能为空
     */
    // 方法已过时，不推荐使用。
    @Deprecated
    public void loadNewsList(String channel, double lng, double lat, NNFHttpRequestListener<NNFNews> listener) {
        // Sets count to 10. The next overload then adds newsType "f" and mode 0 before the tag is
        // wrapped in an NNFChannelInfo.
        loadNewsList(channel, 10, lng, lat, listener);
    }

    /**
     * @param channel  频道标识
     * @param count    新闻个数
     * @param lng      经度
     * @param lat      纬度
     * @param listener 加载结果监听器，注意本listener不能为空
     */
    // 方法已过时，不推荐使用。
    @Deprecated
    public void loadNewsList(String channel, int count, double lng, double lat,
                             NNFHttpRequestListener<NNFNews> listener) {
        loadNewsList(channel, "f", count, 0, lng, lat, listener);
    }

    /**
     * @param channel  频道标识
     * @param count    新闻个数
     * @param mode     加载模式
     * @param lng      经度
     * @param lat      纬度
     * @param listener 加载结果监听器，注意本listener不能为空
     */
    @Deprecated
    public void loadNewsList(String channel, int count, int mode, double lng, double lat,
                             NNFHttpRequestListener<NNFNews> listener) {
        // Adds only newsType "f" and passes everything else through unchanged.
        loadNewsList(channel, "f", count, mode, lng, lat, listener);
    }

    /**
     * 本方法中, 经纬度的值从{@link #setLocation(double, double)}中获取
     *
     * @param channelInfo 频道
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    public void loadNewsList(final NNFChannelInfo channelInfo, final NNFHttpRequestListener<NNFNews> listener) {
        // Example chain: loadNewsList(info, listener) becomes count 10, then newsType "f" and mode
        // 0, then the current coordinate fields. It ends in the seven-argument overload, which
        // checks the arguments and routes the request.
        loadNewsList(channelInfo, 10, listener);
    }

    /**
     * 本方法中, 经纬度的值从{@link #setLocation(double, double)}中获取
     *
     * @param channelInfo 频道
     * @param count       新闻个数
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    public void loadNewsList(final NNFChannelInfo channelInfo, int count, final NNFHttpRequestListener<NNFNews> listener) {
        loadNewsList(channelInfo, "f", count, 0, listener);
    }

    /**
     * 本方法中, 经纬度的值从{@link #setLocation(double, double)}中获取
     *
     * @param channelInfo 频道
     * @param count       新闻个数
     * @param mode        加载模式
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    public void loadNewsList(NNFChannelInfo channelInfo, int count, int mode,
                             NNFHttpRequestListener<NNFNews> listener) {
        // Reads the coordinate fields here, just as the newsType overload below does.
        loadNewsList(channelInfo, "f", count, mode, longitude, latitude, listener);
    }

    /**
     * 本方法中, 经纬度的值从{@link #setLocation(double, double)}中获取
     *
     * @param channelInfo 频道
     * @param newsType    取数类型
     * @param count       新闻个数
     * @param mode        加载模式
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    public void loadNewsList(final NNFChannelInfo channelInfo, String newsType, int count, int mode,
                             final NNFHttpRequestListener<NNFNews> listener) {
        loadNewsList(channelInfo, newsType, count, mode, longitude, latitude, listener);
    }

    /**
     * @param channelInfo 频道
     * @param lng         经度
     * @param lat         纬度
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    public void loadNewsList(NNFChannelInfo channelInfo, double lng, double lat,
                             NNFHttpRequestListener<NNFNews> listener) {
        // The coordinate chain adds count 10, then mode 0, then newsType "f". For example,
        // loadNewsList(info, 120.1, 30.2, l) ends as loadNewsList(info, "f", 10, 0, 120.1, 30.2,
        // l).
        loadNewsList(channelInfo, 10, lng, lat, listener);
    }

    /**
     * @param channelInfo 频道
     * @param count       新闻个数
     * @param lng         经度
     * @param lat         纬度
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    public void loadNewsList(final NNFChannelInfo channelInfo, int count, double lng, double lat, final NNFHttpRequestListener<NNFNews> listener) {
        loadNewsList(channelInfo, count, 0, lng, lat, listener);
    }

    /**
     * @param channelInfo 频道
     * @param count       新闻个数
     * @param mode        加载模式
     * @param lng         经度
     * @param lat         纬度
     * @param listener    加载结果监听器，注意本listener不能为空
     */
    public void loadNewsList(NNFChannelInfo channelInfo, int count, int mode, double lng, double lat,
                             NNFHttpRequestListener<NNFNews> listener) {
        loadNewsList(channelInfo, "f", count, mode, lng, lat, listener);
    }

    /**
     * 获取当前频道缓存新闻的最后一次刷新时间
     *
     * @param channelInfo 频道
     * @return 返回最后一次刷新时间，参数不合法时为0
     */
    public long readLastRefreshTime(NNFChannelInfo channelInfo) {
        // A bad channel returns 0, the same value a stored time of 0 would give. The database is
        // read on the calling thread.
        if (channelInfo == null || StringEmptyUtil.isNullOrEmpty(channelInfo.channelTag)) {
            NNFLogUtil.e(TAG, "channelInfo不能为null，channelTag不能为null或空串");
            return 0;
        }
        return NewsDatabase.getInstance(context).getLastRefreshTime(channelInfo);
    }

    /**
     * 读取指定新闻的详情数据，开启缓存时优先从缓存读取
     *
     * @param newsInfo 新闻，通过list对象获取
     * @param listener 加载结果监听器，注意本listener不能为空
     */
    public void loadNewsDetails(NNFNewsInfo newsInfo, NNFHttpRequestListener<NNFNewsDetails> listener) {
        // Only infoId and producer are required. A null newsInfo and a null listener share one
        // message.
        if (newsInfo == null || listener == null) {
            NNFLogUtil.e(TAG, "newsInfo或listener不能为null");
            return;
        }

        if (StringEmptyUtil.isNullOrEmpty(newsInfo.infoId)) {
            NNFLogUtil.e(TAG, "infoId不能为null或空串");
            return;
        }

        if (StringEmptyUtil.isNullOrEmpty(newsInfo.producer)) {
            NNFLogUtil.e(TAG, "producer不能为null或空串");
            return;
        }

        // The "0" is written into the caller's own object, so the caller's newsInfo.recId reads
        // "0" afterwards.
        if (StringEmptyUtil.isNullOrEmpty(newsInfo.recId)) {
            newsInfo.recId = "0";
            NNFLogUtil.e(TAG, "recId尽量不为null或空串");
        }

        // This flag is the cacheEnabled value that the constructor passes to setCacheEnabled, so
        // the details cache is consulted only when offline caching is on.
        if (NNFConfig.getInstance().isCacheEnabled()) {
            // On a cache hit, the listener runs synchronously on the calling thread and no request
            // is sent. On a miss, or with caching off, the details come from the network through
            // NewsDetailsRequestListener.
            NNFNewsDetails cachedDetails = NewsFileStore.loadNewsDetails(context, newsInfo.infoId);
            if (null != cachedDetails) {
                NNFLogUtil.i(TAG, "从缓存中读取新闻详情->" + NNFJsonUtils.toJson(cachedDetails));
                listener.onHttpSuccessResponse(cachedDetails);
                return;
            }
        }

        new NewsDetailsRequest(appKey, newsInfo.infoId, newsInfo.producer,
                NNFConfig.getInstance().getUserId(), DeviceInfo.getDeviceId(context),
                newsInfo.recId)
                .execute(new NewsDetailsRequestListener(listener));
    }


    /**
     * 读取指定新闻的详情数据
     *
     * @param infoId   新闻ID，通过list对象获取
     * @param producer 新闻来源，通过list对象获取
     * @param listener 加载结果监听器，注意本listener不能为空
     * @deprecated 请使用 {@link #loadNewsDetails(NNFNewsInfo, NNFHttpRequestListener)} 进行相关处理
     */
    @Deprecated
    public void loadNewsDetails(String infoId, String producer, String reqId, NNFHttpRequestListener<NNFNewsDetails> listener) {

        // The deprecated forms only pack their strings into a new NNFNewsInfo, so all checks and
        // the recId default come from the object overload.
        NNFNewsInfo newsInfo = new NNFNewsInfo();
        newsInfo.infoId = infoId;
        newsInfo.producer = producer;
        newsInfo.recId = reqId;

        loadNewsDetails(newsInfo, listener);
    }

    /**
     * 读取指定新闻的详情数据
     *
     * @param infoId   新闻ID，通过list对象获取
     * @param producer 新闻来源，通过list对象获取
     * @param listener 加载结果监听器，注意本listener不能为空
     * @deprecated 请使用 {@link #loadNewsDetails(NNFNewsInfo, NNFHttpRequestListener)} 进行相关处理
     */
    @Deprecated
    public void loadNewsDetails(String infoId, String producer, NNFHttpRequestListener<NNFNewsDetails> listener) {

        // Passes "0" as the id, the same value the object overload puts in place of an empty
        // recId.
        loadNewsDetails(infoId, producer, "0", listener);
    }

    /**
     * 加载指定新闻的相关新闻信息
     *
     * @param newsInfo 新闻，通过list对象获取
     * @param listener 加载结果监听器，注意本listener不能为空
     */
    public void loadRelatedNews(NNFNewsInfo newsInfo, NNFHttpRequestListener<NNFNews> listener) {
        // Requires infoId and infoType but not producer, unlike loadNewsDetails. The coordinates
        // come from the fields set by setLocation.
        if (newsInfo == null || listener == null) {
            NNFLogUtil.e(TAG, "newsInfo或listener不能为null");
            return;
        }

        if (StringEmptyUtil.isNullOrEmpty(newsInfo.infoId)) {
            NNFLogUtil.e(TAG, "infoId不能为null或空串");
            return;
        }

        if (StringEmptyUtil.isNullOrEmpty(newsInfo.infoType)) {
            NNFLogUtil.e(TAG, "infoType不能为null或空串");
            return;
        }

        // infoType is passed both into the request and into RelatedListRequestListener.
        new NewsRelatedRequest(appKey,
                NNFConfig.getInstance().getUserId(), DeviceInfo.getDeviceId(context),
                longitude, latitude,
                newsInfo.infoId, newsInfo.infoType)
                .execute(new RelatedListRequestListener(newsInfo.infoType, listener));
    }

    /**
     * 加载指定新闻的相关新闻信息
     *
     * @param newsId   新闻ID，通过list对象获取
     * @param infoType 新闻类型，通过list对象获取
     * @param listener 加载结果监听器，注意本listener不能为空
     * @deprecated 请使用 {@link #loadRelatedNews(NNFNewsInfo, NNFHttpRequestListener)} 进行相关处理
     */
    @Deprecated
    public void loadRelatedNews(String newsId, String infoType, NNFHttpRequestListener<NNFNews> listener) {
        // Only infoId and infoType are set, and those are the only newsInfo fields loadRelatedNews
        // checks.
        NNFNewsInfo newsInfo = new NNFNewsInfo();
        newsInfo.infoId = newsId;
        newsInfo.infoType = infoType;

        loadRelatedNews(newsInfo, listener);
    }

    /**
     * 写本地缓存的指定新闻数据的状态
     *
     * @param infoId     新闻ID
     * @param readStatus 0或1
     */
    public void writeReadStatus(String infoId, int readStatus) {
        if (StringEmptyUtil.isNullOrEmpty(infoId)) {
            NNFLogUtil.e(TAG, "infoId不能为null或空串");
            return;
        }

        // Only 0 and 1 are accepted. A value such as 2 is logged and dropped without sending any
        // message.
        if (readStatus != 0
                && readStatus != 1) {
            NNFLogUtil.e(TAG, "readStatus只能取0或1");
            return;
        }

        // The id and status travel together as a Pair in msg.obj. StorageHandler applies them
        // later on its thread, and no callback reports the outcome.
        Message msg = Message.obtain();
        msg.what = StorageHandler.MSG_READ_STATUS;
        msg.obj = new Pair<String, Integer>(infoId, readStatus);

        StorageHandler.getInstance(context).sendMessage(msg);
    }

    /**
     * 举报指定新闻
     *
     * @param newsInfo   新闻，通过list对象获取
     * @param reportType 举报分类
     * @param reason     举报理由
     * @param listener   举报结果回调
     */
    public void reportNews(NNFNewsInfo newsInfo, String reportType, String reason,
                           NNFHttpRequestListener<Result> listener) {
        // reason is not checked and may be null or empty, but newsInfo, listener, infoId, producer
        // and reportType must be present. The request is sent with send rather than execute, and
        // the listener receives a Result.
        if (newsInfo == null || listener == null) {
            NNFLogUtil.e(TAG, "newsInfo或listener不能为null");
            return;
        }

        if (StringEmptyUtil.isNullOrEmpty(newsInfo.infoId)) {
            NNFLogUtil.e(TAG, "infoId不能为null或空串");
            return;
        }

        if (StringEmptyUtil.isNullOrEmpty(newsInfo.producer)) {
            NNFLogUtil.e(TAG, "producer不能为null或空串");
            return;
        }

        if (StringEmptyUtil.isNullOrEmpty(reportType)) {
            NNFLogUtil.e(TAG, "reportType不能为null或空串");
            return;
        }

        new ReportNewsRequest(appKey, newsInfo.infoId, newsInfo.producer, reportType, reason)
                .send(listener);
    }

    /**
     * 举报指定新闻
     *
     * @param newsId     新闻id
     * @param producer   新闻来源
     * @param reportType 举报分类
     * @param reason     举报理由
     * @param listener   举报结果回调
     */
    @Deprecated
    public void reportNews(String newsId, String producer, String reportType, String reason,
                           NNFHttpRequestListener<Result> listener) {
        // recId and infoType are left unset, because reportNews reads only infoId and producer
        // from the object.
        NNFNewsInfo newsInfo = new NNFNewsInfo();
        newsInfo.infoId = newsId;
        newsInfo.producer = producer;

        reportNews(newsInfo, reportType, reason, listener);
    }
}

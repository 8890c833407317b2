/*
 * Loads banner, interstitial and splash ads from the com.qq.e ad SDK through one shared instance,
 * with loadAd choosing by adType. Banner and splash ads are placed in PopupWindows over the
 * Activity, while the interstitial is shown by the SDK itself once it is received. The instance
 * keeps the last banner view and its popup, the last interstitial and the last splash object in
 * fields. A new banner or interstitial load destroys the previous one before replacing it. Results
 * reach the caller through AdLoadCallback: onSuccess with adUnionType, onFailed with code 20003
 * and the SDK message, and onClick with 2 for clicks and 1 for splash dismissal.
 */
package app.ads.csj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrelin.liumang.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import app.ad.listener.AdLoadCallback;
import ads.sdk.util.ImageUtils;
import ads.sdk.util.ScreenSizeUtil;

/**
 * 腾讯优量汇广告加载类：banner、插屏、开屏
 */

public class TencentAdLoader {

    /**
     * Log tag for the interstitial callbacks; banner and splash callbacks log under AD_DEMO
     * instead.
     */
    private static final String TAG = "AnoplerAdLoader";
    /**
     * Banner from the previous loadBanner call, destroyed at the start of the next one;
     * bannerPopup is its popup and is dismissed at the same time.
     */
    private UnifiedBannerView bannerView;
    private PopupWindow bannerPopup;
    /**
     * Replaced on each fetchSplashAD call.
     */
    private SplashAD splashAd;
    /**
     * Set twice per load: inside buildGDTInterstitialAD and again from its return value in
     * loadInterstitial. configVideoOptions and the listener's show call read it from this field.
     */
    private UnifiedInterstitialAD interstitialAd;

    public static TencentAdLoader getInstance() {
        return LoaderInstanceHolder.getInstance();
    }

    private TencentAdLoader() {
        new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                Log.i(TAG, "onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                Log.i(TAG, "onVideoLoading");
            }

            @Override
            public void onVideoReady(long videoDuration) {
                Log.i(TAG, "onVideoReady");
            }

            @Override
            public void onVideoStart() {
                Log.i(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.i(TAG, "onVideoPause");
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError(AdError adError) {
                Log.i(TAG, "onVideoError" +
                        ", error code:" + adError.getErrorCode() +
                        ", error msg:" + adError.getErrorMsg());
            }

            @Override
            public void onVideoPageOpen() {
                Log.i(TAG, "onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose() {
                Log.i(TAG, "onVideoPageClose");
            }
        };
        new Handler(Looper.getMainLooper());
    }

    /**
     * @param adUnionType 广告平台
     * @param appId       应用id
     * @param adId        广告id
     * @param adType      广告类型：1 banner，2 开屏，3 插屏
     * @param style       banner 位置：2 顶部，5 居中，4 底部
     * @param adLoadCallback  加载回调
     */
    public void loadAd(final Activity context,final String adUnionType,final String appId, final String adId,  final int adType, int style,
                       final AdLoadCallback adLoadCallback) {
        // 1 is banner, 3 interstitial and 2 splash; any other adType returns without a callback.
        if (adType == 1) {
            loadBanner(context,adUnionType,appId,adId,style, adLoadCallback);
        } else if (adType == 3) {
            loadInterstitial(context,adUnionType,appId, adId, adLoadCallback);
        } else if (adType == 2) {
            loadSplash(context,adUnionType,appId, adId, adLoadCallback);
        }
    }

    /**
     * 加载banner广告
     */
    private void loadBanner(final Activity context,String adUnionType,String appId, final String codeId,int style, final AdLoadCallback adLoadCallback) {
        // Releases the banner and its popup from the previous call before the fields are reassigned.
        if(bannerView != null){
            bannerView.destroy();
            bannerView = null;
            // bannerPopup is assigned in the same call that created bannerView, so it is non-null
            // whenever this branch runs.
            bannerPopup.dismiss();
        }
        // 弹窗的锚点视图
        final View parentView = new View(context);
        final PopupWindow popupWindow = new PopupWindow();
        // Stored before the banner view is built, so that the next loadBanner can dismiss this
        // popup.
        bannerPopup = popupWindow;
        RelativeLayout relativeLayout = new RelativeLayout(context);
        final FrameLayout frameLayout = new FrameLayout(context);
        relativeLayout.addView(frameLayout);
        // These are the default RelativeLayout.LayoutParams from addView. Only the width is
        // changed, to the screen width, so the height stays WRAP_CONTENT.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.width = ScreenSizeUtil.getScreenWidth(context);
        frameLayout.setLayoutParams(layoutParams);

        popupWindow.setContentView(relativeLayout);

        //设置宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // style 2, 5 and 4 place the popup at top, center and bottom; other values leave it
        // unshown while the banner still loads.
        if (style == 2) {
            popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (style == 5){
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        } else if (style == 4) {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        //创建 banner 广告视图
        bannerView = new UnifiedBannerView(context, appId, codeId,
                new UnifiedBannerADListener() {
                    // A banner with no fill closes its popup and fails with 20003, as the other
                    // loads do.
                    @Override
                    public void onNoAD(AdError adError) {
                        popupWindow.dismiss();
                        adLoadCallback.onFailed(20003,"腾讯广告加载失败:"+adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {
                        // Reports adUnionType, not codeId, as the success value, and does so on
                        // receipt rather than on exposure.
                        adLoadCallback.onSuccess(adUnionType,null);
                        Log.i("AD_DEMO", "ONBannerReceive");
                    }

                    @Override
                    public void onADExposure() {
                        Log.i("AD_DEMO", "onADExposure");
                    }

                    @Override
                    public void onADClosed() {
                        // Closing only dismisses the popup and does not notify the callback.
                        // bannerView stays in the field until the next loadBanner destroys it.
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onADClicked() {
                        adLoadCallback.onClick(2,null);
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpenOverlay() {

                    }

                    @Override
                    public void onADCloseOverlay() {

                    }

                });
        // Added with buildBannerParams, so the banner's own size is screen width by width/6.4,
        // inside a container that is also screen-wide.
        frameLayout.addView(bannerView,buildBannerParams(context));
        /* 发起广告请求，收到广告数据后会展示数据    */
        bannerView.loadAD();
    }

    /*************banner展示：设置尺寸*************/
    //设置UnifiedBannerView的宽高
    private FrameLayout.LayoutParams buildBannerParams(Activity context) {
        // Reads the current display size from the Activity's window manager.
        Point screenSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // 宽为屏幕宽度，宽高比为 6.4:1
        int width = screenSize.x;
        // Keeps the 6.4:1 ratio. For example, a 1080 px wide screen gives 1080 / 6.4 = 168.75,
        // which rounds to 169 px.
        int height = Math.round(width / 6.4f);
        return new FrameLayout.LayoutParams(width, height);
    }

    /*************插屏广告*************/
    private void loadInterstitial(final Activity activity, String adUnionType,String appId, final String adId,
                         final AdLoadCallback adLoadCallback){
        // Destroys any previous interstitial and builds a new one. The field is also set inside
        // the builder, so configVideoOptions below works on the new ad.
        interstitialAd = buildGDTInterstitialAD(activity,adUnionType,appId, adId,adLoadCallback);

        /*************视频广告播放参数的设置************/
        configVideoOptions(activity);
        // Loading starts only after the video options are set; onADReceive then shows the ad on
        // the Activity passed in.
        interstitialAd.loadAD();
    }

    private UnifiedInterstitialAD buildGDTInterstitialAD(final Activity activity, final String adUnionType,String appId, final String adId,
                                                         final AdLoadCallback adLoadCallback) {
        // Closing before destroying takes down a previous interstitial that may still be on
        // screen, and the field is then cleared.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Only load failures and clicks reach adLoadCallback from this listener. Receipt shows the
        // ad and the other events only log, so no onSuccess is ever sent for an interstitial.
        interstitialAd = new UnifiedInterstitialAD(activity, appId, adId, new UnifiedInterstitialADListener() {

            /**
             * 广告加载成功，在此回调后进行广告展示
             **/
            @Override
            public void onADReceive() {
                Log.i(TAG, "onADReceive");
                interstitialAd.show(activity);
            }

            /**
             * 广告展示时的曝光回调
             **/
            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
            }

            /**
             * 广告点击回调
             **/
            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
                adLoadCallback.onClick(2,null);
            }

            /**
             * 广告关闭回调
             **/
            @Override
            public void onADClosed() {
                Log.i(TAG, "onADClosed");
            }

            /**
             * 广告加载失败回调
             * @param adError 广告错误信息
             **/
            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(),
                        adError.getErrorMsg()));
                // Same failure code and message prefix as the banner and splash no-fill paths.
                adLoadCallback.onFailed(20003,"腾讯广告加载失败:"+adError.getErrorMsg());
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
            }
        });
        return interstitialAd;
    }

    private void configVideoOptions(final Activity activity) {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // The builder is mutable, so muted autoplay set here is carried into the final build
        // below, together with the ALWAYS policy and the unmuted detail page.
        builder.setAutoPlayMuted(true);

        VideoOption videoOption = builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .setDetailPageMuted(false)
                .build();

        interstitialAd.setVideoOption(videoOption);
        // 不限制视频的最小时长和最大时长
        interstitialAd.setMinVideoDuration(0);
        interstitialAd.setMaxVideoDuration(0);

        // 需要在load前设置视频播放策略
        interstitialAd.setVideoPlayPolicy(resolveNetworkType(videoOption.getAutoPlayPolicy(), activity));
    }

    /**根据自动播放策略和当前网络获取视频播放策略**/
    private static int resolveNetworkType(int policy, Context context) {
        // Maps an autoplay policy to a play policy. ALWAYS gives AUTO; WIFI gives AUTO only while
        // Wi-Fi is connected, otherwise MANUAL; NEVER gives MANUAL; anything else gives UNKNOWN.
        // configVideoOptions passes the ALWAYS policy it just built, so it gets AUTO.
        if (policy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (policy == VideoOption.AutoPlayPolicy.WIFI) {
            // 获取网络连接管理服务
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 返回WIFI的网络信息
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A missing Wi-Fi NetworkInfo counts the same as a disconnected one.
            return info == null || !info.isConnected()
                    ? VideoOption.VideoPlayPolicy.MANUAL
                    : VideoOption.VideoPlayPolicy.AUTO;
        } else if (policy == VideoOption.AutoPlayPolicy.NEVER) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        }
        return VideoOption.VideoPlayPolicy.UNKNOWN;
    }


    /*************开屏广告*************/
    public void loadSplash(Activity activity,final String adUnionType,String appId, final String adId,
                           AdLoadCallback adLoadCallback){
        // 弹窗的锚点视图
        View parentView = new View(activity);
        PopupWindow popupWindow = new PopupWindow();
        int screenWidth = ScreenSizeUtil.getScreenWidth(activity);
        int screenHeight = ScreenSizeUtil.getScreenHeight(activity);

        // 根布局
        FrameLayout rootLayout = new FrameLayout(activity);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The root is first sized to twice the screen in each direction, e.g. 2160 by 3840 for a
        // 1080 by 1920 screen.
        rootParams.width = screenWidth * 2;
        rootParams.height = screenHeight * 2;
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setFitsSystemWindows(true);
        rootLayout.setBackgroundColor(Color.WHITE);

        // 主布局，与根布局共用同一个 LayoutParams
        RelativeLayout mainLayout = new RelativeLayout(activity);
        ViewGroup.LayoutParams mainParams = rootLayout.getLayoutParams();
        // mainParams is the same object as the root's params, so these assignments replace the
        // doubled screen size set above, and both layouts end up MATCH_PARENT.
        mainParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.setId(R.id.splash_main);
        rootLayout.addView(mainLayout);

        // 底部 logo
        ImageView appLogo = new ImageView(activity);
        mainLayout.addView(appLogo);
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) appLogo.getLayoutParams();
        logoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        logoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        appLogo.setLayoutParams(logoParams);
        appLogo.setImageResource(R.drawable.com_welrelin_liumang_gdt_splash_logo);
        // The splash holder and the ad container are placed ABOVE this id; the logo itself starts
        // out GONE.
        appLogo.setId(R.id.app_logo);
        appLogo.setVisibility(View.GONE);

        // 占位图，位于 logo 之上
        ImageView splashHolder = new ImageView(activity);
        mainLayout.addView(splashHolder);
        RelativeLayout.LayoutParams holderParams = (RelativeLayout.LayoutParams) splashHolder.getLayoutParams();
        holderParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holderParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        holderParams.addRule(RelativeLayout.ABOVE, R.id.app_logo);
        splashHolder.setLayoutParams(holderParams);
        // FIT_XY stretches the placeholder over the whole area without keeping its aspect ratio.
        splashHolder.setScaleType(ImageView.ScaleType.FIT_XY);
        splashHolder.setImageResource(R.drawable.com_welrelin_liumang_splash_holder);
        splashHolder.setId(R.id.splash_holder);

        // 广告容器，位于 logo 之上
        FrameLayout splashContainer = new FrameLayout(activity);
        // Added after the holder and covering the same area, so the container draws over the
        // placeholder and the ad covers it once shown.
        mainLayout.addView(splashContainer);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) splashContainer.getLayoutParams();
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.addRule(RelativeLayout.ABOVE, R.id.app_logo);
        splashContainer.setLayoutParams(containerParams);
        splashContainer.setId(R.id.splash_container);

        // 右上角的预加载提示
        int margin = ImageUtils.dipToPx(activity, 16.0F);
        TextView preloadView = new TextView(activity);
        mainLayout.addView(preloadView);
        RelativeLayout.LayoutParams preloadParams = (RelativeLayout.LayoutParams) preloadView.getLayoutParams();
        preloadParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        preloadParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        preloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        preloadParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        preloadParams.setMargins(margin, margin, margin, margin);
        preloadView.setLayoutParams(preloadParams);
        preloadView.setGravity(Gravity.CENTER);
        preloadView.setBackgroundResource(R.drawable.com_welrelin_liumang_background_circle);
        preloadView.setText(R.string.preloaded_wifi);
        preloadView.setTextColor(Color.WHITE);
        preloadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        preloadView.setVisibility(View.GONE);
        preloadView.setId(R.id.preload_view);

        // Dismissal and no-fill both close the popup. Dismissal reports 1 through onClick and
        // no-fill reports 20003. Exposure reports success with adUnionType, and a click reports 2.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i("AD_DEMO", "SplashADDismissed");
                popupWindow.dismiss();
                adLoadCallback.onClick(1,null);
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", String.format("LoadSplashADFail, code=%d, message=%s", error.getErrorCode(),
                        error.getErrorMsg()));
                popupWindow.dismiss();
                adLoadCallback.onFailed(20003,"腾讯广告加载失败:"+error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                Log.i("AD_DEMO", "SplashADPresent");
            }

            @Override
            public void onADClicked() {
                Log.i("AD_DEMO", "SplashADClicked");
                adLoadCallback.onClick(2,null);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
            }

            @Override
            public void onADExposure() {
                Log.i("AD_DEMO", "SplashADExposure");
                adLoadCallback.onSuccess(adUnionType,null);
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.i("AD_DEMO", "SplashADLoad");
            }
        };
        // The request starts before the popup is shown, with a null skip container and a fetch
        // delay of 0. The container is already inside rootLayout, which becomes the popup's
        // content just below.
        fetchSplashAD(activity, splashContainer, null, appId, adId, listener, 0);

        // The popup fills the screen and is anchored at the top, covering the Activity while the
        // splash runs.
        popupWindow.setContentView(rootLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 拉取开屏广告并展示在 adContainer 中
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                               SplashADListener listener, int fetchDelay) {
        if (splashAd != null) {
            splashAd = null;
        }
        // Each fetch builds a new SplashAD and replaces the field; fetchAndShowIn both requests
        // the ad and places it in adContainer.
        splashAd = new SplashAD(activity, skipContainer, appId, posId, listener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }

    /**
     * Holder class, so the loader is created on the first getInstance call rather than when
     * TencentAdLoader itself is loaded.
     */
    private static class LoaderInstanceHolder {
        private static TencentAdLoader instance = new TencentAdLoader();

        public static TencentAdLoader getInstance() {
            return instance;
        }
    }
}

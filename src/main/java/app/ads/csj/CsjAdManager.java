/*
 * A single shared manager that asks the com.bytedance open ad SDK for an ad, shows it over the
 * given activity and reports the outcome through AdLoadCallback. loadAd initialises the SDK when
 * no manager exists yet, then dispatches on adType to the banner, interaction or splash flow.
 * Banner and splash flows first put a PopupWindow holding a FrameLayout on screen and fill that
 * container once the SDK hands back a view, while interaction ads are shown by the SDK itself.
 * Each flow entry recreates the shared TTAdNative field before calling the helpers that read it,
 * and the express ad, render start time and download-log flag are shared across all requests.
 * Callers see onSuccess(pageTag) when an ad is displayed, onClick(2) on a click, onClick(1) on
 * close, skip or dislike, and onFailed with 10014 or 20002.
 */
package app.ads.csj;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.welrelin.liumang.bean.request.Size;

import ads.sdk.core.ui.dislike.DislikeDialog;
import ads.sdk.core.manager.AdSdkManager;
import ads.sdk.util.ScreenSizeUtil;
import app.ad.listener.AdLoadCallback;

import java.util.List;

/**
 * 穿山甲统一广告管理器（单例模式）
 *
 * 功能：
 *  - 支持开屏、Banner、插屏、模板广告加载
 *  - 统一入口（loadAd）
 *  - 结果通过 AdLoadCallback 回调
 */
public class CsjAdManager {

    // TT广告加载器
    private TTAdNative mTTAdNative;
    // 模板广告对象
    private TTNativeExpressAd mExpressAd;

    /**
     * Set by the first onDownloadActive of any banner, express banner or interaction express
     * download listener, and never reset, so that "downloading" log line appears at most once for
     * the life of the singleton, across every ad those listeners are attached to.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Wall-clock millis taken just before render() on an express ad; the render callbacks log the
     * difference, e.g. render called at 1000 and success at 1350 logs 350. The banner and
     * interaction express paths share it, so each new render moves the start point.
     */
    private long startTime = 0;

    /**
     * Private so the only instance is the one held by InstanceHolder.
     */
    private CsjAdManager() {
    }

    /**
     * 获取错误字符串
     *
     * @param code    错误码
     * @param message 错误信息
     */
    private String getErrorStr(int code, String message) {
        // Builds the text handed to onFailed: the SDK error code on the first line and its message
        // on the second, e.g. code 7 with message "bad slot" gives "穿山甲sdk错误码: 7" then a newline
        // then "bad slot". A null message is appended by StringBuilder as the text "null".
        StringBuilder builder = new StringBuilder();
        builder.append("穿山甲sdk错误码: ");
        builder.append(code);
        builder.append("\n");
        builder.append(message);

        return builder.toString();
    }

    /** 关闭窗体 */
    private void dismissWindow(PopupWindow window) {
        // Checks both null and an already closed window, so the several teardown paths can call
        // this more than once for the same window.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }


    // =========================
    // 单例入口
    // =========================
    public static CsjAdManager getInstance() {
        // Delegates to the holder class, whose static field is created when the JVM first
        // initialises InstanceHolder, which happens on the first call here; class initialisation
        // guarantees the instance is created once even across threads.
        return InstanceHolder.getInstance();
    }

    // =========================
    // 静态内部类单例实现
    // =========================
    private static class InstanceHolder {
        private static CsjAdManager instance = new CsjAdManager();

        public static CsjAdManager getInstance() {
            return instance;
        }
    }

    /**
     * 清除开屏广告视图并关闭窗体
     *
     * @param activity    上下文
     * @param frameLayout 承载view的framelayout
     * @param window      承载framelayout的popupwindow
     */
    private void clearSplashWindow(Activity activity, FrameLayout frameLayout, PopupWindow window) {
        // Empties the container before closing the window so the splash view is detached from it;
        // the activity argument is not used. Error, timeout, skip, time-over and failed-attach
        // paths all call this, so it may run more than once for one splash.
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        dismissWindow(window); // 销毁窗体
    }

    /**
     * Banner counterpart of clearSplashWindow, called when a banner or express banner request
     * fails so the popup shown before the request is taken down.
     */
    private void clearBannerWindow(FrameLayout frameLayout, PopupWindow window) {
        if (frameLayout != null) {
            frameLayout.removeAllViews();//清除view
        }
        dismissWindow(window); // 销毁窗体
    }

    /**
     * 加载广告
     *
     * @param activity        上下文
     * @param pageTag         页面标识
     * @param appId           应用ID
     * @param appName         SDK初始化的第二个参数
     * @param adId            广告位ID
     * @param adType          广告类型 (1 模板/Banner, 2 开屏, 3 插屏)
     * @param position        广告位置 (2 顶部, 5 居中, 4 底部)
     * @param isTemplate      是否模板接口
     * @param adSize          广告尺寸 size -> width, height
     * @param adLoadCallback  广告加载回调
     */
    public void loadAd(Activity activity,
                       String pageTag,
                       String appId,
                       String appName,
                       String adId,
                       int adType,
                       int position,
                       boolean isTemplate,
                       Size adSize, AdLoadCallback adLoadCallback) {

        // A null manager is treated as "SDK not initialised"; only in that case is the activity
        // checked and init called with the application. When a manager already exists, appId and
        // appName are not used.
        TTAdManager adManager = AdSdkManager.getTTAdManager();

        // -------- 初始化 SDK --------
        if (adManager == null) {
            if (activity == null || activity.getApplication() == null) {
                // adLoadCallback is called here directly, so it must be non-null whenever the
                // activity or its application is missing.
                adLoadCallback.onFailed(10014, "activity为空");
                return;
            }
            AdSdkManager.init(activity.getApplication(), appId, appName);
        }

        // -------- 多类型广告 --------
        if (adType == 1) {
            // adType 1 takes the banner path, 3 the interaction path and 2 the splash path; any
            // other value returns without loading anything or calling back.
            loadExpressAd(activity, pageTag, adId, position, isTemplate, adSize, adLoadCallback);
        } else if (adType == 3) {
            loadInteractionAdFlow(activity, pageTag, adId, isTemplate, adSize, adLoadCallback);
        } else if (adType == 2) {
            showSplashWindow(activity, pageTag, adId, isTemplate, adSize, adLoadCallback);
        }

    }

    /**
     * 显示开屏广告窗口
     *
     * @param activity        上下文
     * @param pageTag         页面标识
     * @param codeId          广告位ID
     * @param isTemplate      是否模板接口
     * @param adSize          广告尺寸（模板用）
     * @param adLoadCallback  广告加载回调
     */
    private void showSplashWindow(Activity activity,
                                  String pageTag,
                                  String codeId,
                                  boolean isTemplate,
                                  Size adSize,
                                  AdLoadCallback adLoadCallback) {
        // Pairs with the View_time_end log in the splash onAdShow, so the two tags bracket the
        // time from window creation to splash display.
        Log.d("View_time_start", "" + System.currentTimeMillis()); // ---开始设置----

        // 穿建一个透明的view，作为承载myPopwindow的载体
        View contentView = new View(activity);
        // The window is put on screen before the ad is requested, so it covers the activity while
        // loading; every failure and end path in loadSplashAd therefore goes through
        // clearSplashWindow.
        PopupWindow popupWindow = new PopupWindow();

        //穿件容器
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        FrameLayout frameLayout = new FrameLayout(activity);
        // addView without explicit params gives the child RelativeLayout's default LayoutParams,
        // which is why the cast on the next line holds; the FrameLayout is then stretched to fill
        // the window.
        relativeLayout.addView(frameLayout);
        RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        frameLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        frameLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        frameLayout.setLayoutParams(frameLayoutParams);

        popupWindow.setContentView(relativeLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchored at top centre with no offset; with MATCH_PARENT on both axes the window covers
        // the whole screen.
        popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The same container and window are passed on so every splash callback fills or tears down
        // this exact window.
        loadSplashAd(activity, frameLayout, popupWindow, codeId, pageTag, isTemplate, adSize, adLoadCallback);

    }

    /**
     * 加载模板广告（根据位置展示不同位置）
     *
     * @param activity       上下文
     * @param pageTag        页面标识
     * @param codeId         广告位ID
     * @param position       广告位置 (2 顶部, 5 居中, 4 底部)
     * @param size           广告尺寸
     * @param adLoadCallback 广告加载回调
     */
    private void loadExpressAd(Activity activity,
                               String pageTag,
                               String codeId,
                               int position,
                               boolean isTemplate,
                               Size size,
                               AdLoadCallback adLoadCallback) {

        // Recreates the shared loader for this activity; loadExpressBanner and loadBanner read
        // mTTAdNative, so it must be set before either runs.
        mTTAdNative = AdSdkManager.getTTAdManager().createAdNative(activity);

        //穿件一个透明的view用做承载下面的popupwindow
        View contentView = new View(activity);
        // Unlike the splash window, this one wraps its content height, so it spans the screen
        // width and grows to the height of the ad view put in the container.
        PopupWindow popupWindow = new PopupWindow();

        //穿件容器
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        FrameLayout frameLayout = new FrameLayout(activity);
        relativeLayout.addView(frameLayout);
        RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        frameLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        frameLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        frameLayout.setLayoutParams(frameLayoutParams);

        popupWindow.setContentView(relativeLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // position picks the anchor: 2 is top, 5 is center and 4 is bottom, with horizontal
        // centering for top and bottom.
        if (position == 2) {
            popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (position == 5) {
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } else if (position == 4) {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // isTemplate chooses the express request, which needs the caller's size as its accepted
        // view size, or the classic banner request, which uses a fixed image size and ignores
        // size.
        if (isTemplate) {
            if (size != null) {
                loadExpressBanner(codeId, size.getWidth(), size.getHeight(), frameLayout, activity, popupWindow, pageTag, adLoadCallback);
            }
        } else {
            loadBanner(codeId, frameLayout, popupWindow, pageTag, adLoadCallback);
        }
    }

    /**
     * 加载模板广告（渲染型）
     *
     * @param codeId   广告位ID
     * @param width    广告宽度
     * @param height   广告高度
     * @param frameLayout      广告承载容器
     * @param activity 上下文
     * @param window   PopupWindow
     * @param pageTag  页面标识
     */
    private void loadExpressBanner(String codeId,
                                   int width,
                                   int height,
                                   FrameLayout frameLayout,
                                   Activity activity,
                                   PopupWindow window,
                                   String pageTag,
                                   AdLoadCallback adLoadCallback) {

        // Empties the container so it holds only the view rendered for this request.
        frameLayout.removeAllViews(); // 清除View

        // Asks for a single express banner at the caller's width and height; the SDK renders it
        // and passes the view to onRenderSuccess in bindExpressAdListeners.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)                // 广告位
                .setSupportDeepLink(true)         // 支持深链接
                .setAdCount(1)                    // 广告数量
                .setExpressViewAcceptedSize(width, height) // 模板广告期望尺寸
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure takes down the popup shown by loadExpressAd and reports 20002
                // with the SDK's code and message folded into the text.
                Log.i("CsjUtil", "onError");
                Log.i("CsjUtil", "load error : " + code + ", " + message);
                clearBannerWindow(frameLayout, window);
                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(20002, getErrorStr(code, message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, matching setAdCount(1); a null or empty list ends the
                // flow here.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mExpressAd = ads.get(0);
                // Listeners are bound before render() so the render callbacks, which place the
                // view in the container, have a listener to reach.
                bindExpressAdListeners(mExpressAd, frameLayout, activity, pageTag, adLoadCallback);

                startTime = System.currentTimeMillis();
                mExpressAd.render(); // 调用渲染
            }
        });
    }

    /**
     * 绑定模板广告交互监听（视图型）
     *
     * @param ad             模板广告对象
     * @param container      广告承载容器
     * @param activity       上下文
     * @param pageTag        页面标识
     * @param adLoadCallback 广告加载回调
     */
    private void bindExpressAdListeners(TTNativeExpressAd ad,
                                        FrameLayout container,
                                        Activity activity,
                                        String pageTag,
                                        AdLoadCallback adLoadCallback) {

        // Success reaches the caller from onAdShow, not from onRenderSuccess; the render callbacks
        // log timing, and on success swap the rendered view into the container.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("CsjUtil", "广告被点击");

                if (adLoadCallback != null) {
                    // 2 tells the caller the ad was clicked; 1 is used throughout this class for
                    // closes, skips and dislikes.
                    adLoadCallback.onClick(2, null);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("CsjUtil", "广告展示");
                if (adLoadCallback != null) {
                    adLoadCallback.onSuccess(pageTag, null);
                }
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                // Logs milliseconds since render() and the SDK message with its code appended.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                message = message + " code:" + code;
                Log.i("CsjUtil", message);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.i("CsjUtil", "渲染成功");
                // Cleared first so the container holds only the rendered view.
                container.removeAllViews();
                container.addView(view);
            }
        });

        // 设置 Dislike 回调
        setupDislikeCallback(ad, false, container, activity, adLoadCallback);

        // 监听下载信息
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Only download-type ads get a download listener; binding ends here for the others.
            return;
        }
        // Every callback only logs; onDownloadActive logs once per process because it shares the
        // mHasShowDownloadActive flag.
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                Log.i("CsjUtil", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.i("CsjUtil", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("CsjUtil", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("CsjUtil", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("CsjUtil", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("CsjUtil", "安装完成，点击图片打开");
            }
        });
    }

    /**
     * 设置不喜欢回调
     */
    private void setupDislikeCallback(TTNativeExpressAd ad, boolean isInteraction, FrameLayout container, Activity activity, AdLoadCallback adLoadCallback) {
        // true uses the app's own DislikeDialog built from the ad's filter words, and skips setup
        // when there are none; false registers the SDK's dislike callback. The only call in this
        // class passes false.
        if (isInteraction) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            // Picking a word empties the container without notifying adLoadCallback, whereas the
            // SDK branch below reports onClick(1).
            DislikeDialog dialog = new DislikeDialog(activity, words);
            dialog.setDislikeCallback(new DislikeDialog.DislikeCallback() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    Log.i("CsjUtil", "点击 " + filterWord.getName());
                    container.removeAllViews();
                }
            });

            ad.setDislikeDialog(dialog);
        } else {
            // The SDK's dislike callback is registered against the activity; choosing a reason
            // empties the container and reports 1, while cancel only logs.
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    Log.i("CsjUtil", "点击 " + value);
                    container.removeAllViews();
                    if (adLoadCallback != null) {
                        adLoadCallback.onClick(1, null);
                    }
                }

                @Override
                public void onCancel() {
                    Log.i("CsjUtil", "点击取消");
                }
            });
        }
    }

    /**
     * 加载Banner广告（非模板）
     *
     * @param codeId         广告位ID
     * @param container      广告承载容器
     * @param window         PopupWindow
     * @param pageTag        页面标识
     * @param adLoadCallback 广告加载回调
     */
    private void loadBanner(String codeId,
                            final FrameLayout container,
                            PopupWindow window,
                            final String pageTag,
                            final AdLoadCallback adLoadCallback) {

        // Classic banners ask for a fixed 600 by 257 image, so the caller's size plays no part on
        // this path.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build();

        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // Same failure handling as the express banner: the popup is taken down and 20002
                // is reported.
                Log.i("CsjUtil", "onError");
                Log.i("CsjUtil", "load error : " + code + ", " + message);
                clearBannerWindow(container, window);
                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(20002, getErrorStr(code, message));
                }
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                // A null ad or a null banner view ends the flow here.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }

                // Rotation interval in milliseconds: 30 * 1000 = 30000.
                ad.setSlideIntervalTime(30 * 1000);
                // Classic banners arrive as a ready view with no render step, so it goes into the
                // container straight away, before the listeners are set.
                container.removeAllViews();
                container.addView(bannerView);

                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("CsjUtil", "广告被点击");
                        if (adLoadCallback != null) {
                            adLoadCallback.onClick(2, null);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("CsjUtil", "广告展示");
                        if (adLoadCallback != null) {
                            adLoadCallback.onSuccess(pageTag, null);
                        }
                    }
                });

                setBannerDownloadListener(ad);

                // Dislike on a classic banner empties the container and closes the popup before
                // reporting 1; cancel also reports 1, so the caller sees 1 for both outcomes.
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        Log.i("CsjUtil", "点击 " + value);
                        container.removeAllViews();
                        dismissWindow(window);
                        if (adLoadCallback != null) {
                            adLoadCallback.onClick(1, null);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.i("CsjUtil", "点击取消 ");
                        if (adLoadCallback != null) {
                            adLoadCallback.onClick(1, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置Banner广告下载监听
     */
    private void setBannerDownloadListener(final TTBannerAd ad) {
        // Logs download progress only; it shares mHasShowDownloadActive with the express
        // listeners, so "downloading" is logged at most once overall.
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                Log.i("CsjUtil", "点击图片开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.i("CsjUtil", "下载中，点击图片暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("CsjUtil", "下载暂停，点击图片继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("CsjUtil", "下载失败，点击图片重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("CsjUtil", "点击图片安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("CsjUtil", "安装完成，点击图片打开");
            }
        });
    }

    /**
     * 加载插屏广告
     *
     * @param activity        上下文
     * @param pageTag         页面标识
     * @param codeId          广告位ID
     * @param isTemplate      是否模板接口
     * @param adSize          广告尺寸（模板用）
     * @param adLoadCallback  广告加载回调
     */
    private void loadInteractionAdFlow(Activity activity,
                                       String pageTag,
                                       String codeId,
                                       boolean isTemplate,
                                       Size adSize,
                                       AdLoadCallback adLoadCallback) {

        // Sets the shared loader that loadInteractionExpress and loadInteractionAd read; no popup
        // is built because the SDK shows interaction ads itself.
        mTTAdNative = AdSdkManager.getTTAdManager().createAdNative(activity);

        if (isTemplate) {
            // 插屏模板广告（渲染型）
            Log.d("CsjUtil", "插屏模板广告");
            if (adSize != null) {
                // A template interstitial uses the caller's width and height as its express view
                // size.
                loadInteractionExpress(codeId, adSize.getWidth(), adSize.getHeight(), activity, adLoadCallback);
            }
        } else {
            // 插屏非模板广告（自渲染）
            loadInteractionAd(codeId, activity, pageTag, adLoadCallback);
        }
    }

    /**
     * 加载插屏广告（渲染型）
     *
     * @param codeId     广告位ID
     * @param width      广告宽度
     * @param height     广告高度
     * @param activity   上下文
     * @param adLoadCallback 广告加载回调
     */
    private void loadInteractionExpress(String codeId, int width, int height, Activity activity, AdLoadCallback adLoadCallback) {

        // Requests one interaction express ad at the given size; it is shown only after rendering
        // succeeds, from setInteractionExpressListeners.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height) // 模板广告尺寸
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // No popup exists on this path, so a failure only reports 20002.
                Log.i("CsjUtil", "onError");
                Log.i("CsjUtil", "code: " + code + "  message: " + message);
                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(20002, getErrorStr(code, message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Stored in mExpressAd, which onRenderSuccess later uses to show the ad; the
                // express banner path shares this field.
                mExpressAd = ads.get(0);

                setInteractionExpressListeners(mExpressAd, activity);

                // Reset just before render() so the render logs time this interstitial.
                startTime = System.currentTimeMillis();
                mExpressAd.render(); // 调用渲染
            }
        });
    }

    /**
     * 设置插屏模板广告交互监听
     */
    private void setInteractionExpressListeners(TTNativeExpressAd ad, Activity activity) {

        // This listener only logs show, click and dismiss; on this path adLoadCallback is reached
        // only from onError of the load listener.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.i("CsjUtil", "广告关闭");
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.i("CsjUtil", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("CsjUtil", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.i("CsjUtil", message + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Once rendering completes, the ad held in mExpressAd is shown over the activity;
                // nothing is visible before that.
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.i("CsjUtil", "渲染成功");

                // 展示广告
                mExpressAd.showInteractionExpressAd(activity);
            }
        });

        // The download listener is attached only to download-type ads, and its active log shares
        // the once-per-process flag.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                Log.i("CsjUtil", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.i("CsjUtil", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("CsjUtil", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("CsjUtil", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("CsjUtil", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("CsjUtil", "安装完成，点击图片打开");
            }
        });
    }

    /**
     * 加载插屏广告（自渲染）
     *
     * @param codeId         广告位ID
     * @param activity       上下文
     * @param pageTag        页面标识
     * @param adLoadCallback 广告加载回调
     */
    private void loadInteractionAd(String codeId,
                                   Activity activity,
                                   String pageTag,
                                   AdLoadCallback adLoadCallback) {

        // A non-template interstitial asks for a fixed 600 by 600 image.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)
                .build();

        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i("CsjUtil", "onError");
                Log.i("CsjUtil", "code: " + code + "  message: " + message);

                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(20002, getErrorStr(code, message));
                }
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                // Listeners are set before showInteractionAd at the end, so show, click and
                // dismiss reach the caller as onSuccess, 2 and 1.
                Log.i("CsjUtil", "type:  " + ad.getInteractionType());

                // 设置插屏交互监听
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("CsjUtil", "被展示");
                        if (adLoadCallback != null) {
                            adLoadCallback.onSuccess(pageTag, null);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("CsjUtil", "被点击");
                        if (adLoadCallback != null) {
                            adLoadCallback.onClick(2, null);
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.d("CsjUtil", "插屏广告消失");
                        if (adLoadCallback != null) {
                            adLoadCallback.onClick(1, null);
                        }
                    }
                });

                // 设置下载监听
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    // Unlike the banner listeners, this one logs every active update, not just the
                    // first.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.d("CsjUtil", "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("CsjUtil", "下载中");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("CsjUtil", "下载暂停");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("CsjUtil", "下载失败");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("CsjUtil", "下载完成");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("CsjUtil", "安装完成");
                        }
                    });
                }

                // 展示广告
                ad.showInteractionAd(activity);
            }
        });
    }

    /**
     * 加载开屏广告
     *
     * @param activity        上下文
     * @param frameLayout     广告承载容器
     * @param window          PopupWindow
     * @param codeId          广告位ID
     * @param pageTag         页面标识
     * @param isTemplate      是否模板接口
     * @param adSize          广告尺寸（模板用）
     * @param adLoadCallback  广告加载回调
     */
    private void loadSplashAd(Activity activity, FrameLayout frameLayout, PopupWindow window, String codeId, String pageTag, boolean isTemplate, Size adSize, AdLoadCallback adLoadCallback) {

        // Sets the shared loader; the image accepted size is the screen size from ScreenSizeUtil,
        // matching the full-screen window the splash fills.
        mTTAdNative = AdSdkManager.getTTAdManager().createAdNative(activity);

        int screenWidth = ScreenSizeUtil.getScreenWidth(activity);
        int screenHeight = ScreenSizeUtil.getScreenHeight(activity);

        AdSlot adSlot;

        // A template splash without a size is requested like a non-template one.
        if (isTemplate && adSize != null) {
            // 模板开屏（渲染型）
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(adSize.getWidth(), adSize.getHeight())
                    .build();
        } else {
            // 非模板开屏（自渲染）
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .build();
        }

        // Passed as the SDK load timeout; when no ad arrives within 5000 ms the SDK calls
        // onTimeout instead of onSplashAdLoad.
        int timeoutMillis = 5000;

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d("CsjUtil", "onError");
                Log.d("CsjUtil", String.valueOf(message));

                // Takes down the full-screen window so the activity is no longer covered, then
                // reports 20002.
                clearSplashWindow(activity, frameLayout, window);

                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(20002, getErrorStr(code, message));
                }
            }

            @Override
            @MainThread
            public void onTimeout() {
                Log.d("CsjUtil", "开屏广告加载超时");
                // A timeout tears the window down and reports the failure with 20002.
                clearSplashWindow(activity, frameLayout, window);
                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(20002, "开屏广告加载超时");
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("CsjUtil", "开屏广告请求成功");
                // A null ad stops here.
                if (ad == null) {
                    return;
                }

                View splashView = ad.getSplashView();
                // The view is attached only when it exists, the container is present and the
                // activity is not finishing; otherwise the window is removed at once, but the
                // listeners below are still set on the ad.
                if (splashView != null && frameLayout != null && !activity.isFinishing()) {
                    // 将广告View添加到容器
                    frameLayout.removeAllViews();
                    frameLayout.addView(splashView);
                } else {
                    clearSplashWindow(activity, frameLayout, window);
                }

                // 设置开屏交互监听
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("CsjUtil", "onAdClicked");

                        if (adLoadCallback != null) {
                            adLoadCallback.onClick(2, null);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("CsjUtil", "onAdShow");
                        // Closes the View_time_start measurement begun in showSplashWindow.
                        Log.d("View_time_end", "" + System.currentTimeMillis());

                        if (adLoadCallback != null) {
                            adLoadCallback.onSuccess(pageTag, null);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("CsjUtil", "onAdSkip");
                        // Skip and time-over end the splash the same way: the window is removed,
                        // then 1 is reported.
                        clearSplashWindow(activity, frameLayout, window);

                        if (adLoadCallback != null) {
                            adLoadCallback.onClick(1, null);
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("CsjUtil", "onAdTimeOver");
                        clearSplashWindow(activity, frameLayout, window);

                        if (adLoadCallback != null) {
                            adLoadCallback.onClick(1, null);
                        }
                    }
                });

                // 若是下载类型广告，单独设置下载监听器
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // A flag kept per listener, so each splash ad logs "downloading" once,
                        // independently of the shared mHasShowDownloadActive.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                Log.d("CsjUtil", "下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("CsjUtil", "下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("CsjUtil", "下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("CsjUtil", "下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("CsjUtil", "安装完成...");
                        }
                    });
                }
            }
        }, timeoutMillis);
    }

}

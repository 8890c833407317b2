/*
 * Shows banner and full-screen splash ads from the DkSplashAdManage SDK inside PopupWindows over
 * an Activity, through one shared instance. loadAd picks a path by adType. showBannerWindow and
 * showSplashWindow each build a popup around a FrameLayout container, show it, then hand container
 * and popup to loadBanner or loadSplash. Those methods request the ad and attach the returned view
 * in onLoadSuccess. Failures, empty fills and the end-of-ad callbacks that act at all go through
 * clearAndDismiss, which empties the container, sets the AdViewStateUtil state back to true and
 * dismisses the popup. No state is kept between calls: each load owns its own popup, container and
 * listener.
 */
package app.ads.csj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.tmsecure.dksdk.ad.DkAdManage;
import com.tencent.tmsecure.dksdk.ad.DkSplashAdManage;
import com.tencent.tmsecure.dksdk.listener.SplashInteractionListener;
import com.tmsdk.module.ad.StyleAdEntity;

import app.ad.listener.AdLoadCallback;
import ads.sdk.util.AdViewStateUtil;
import novel.sdk.internal.net.Endpoints;

/**
 * 开屏及 banner 广告加载帮助类（珊瑚 SDK）
 */

public class SplashAdHelper {

    /**
     * Returns the single instance held by SplashInstanceHolder, which is created when the holder
     * class is first initialized, and that happens on the first call here.
     */
    public static SplashAdHelper getInstance() {
        return SplashInstanceHolder.getInstance();
    }

    /**
     * Private so that instances come only from the holder.
     */
    private SplashAdHelper() {
    }

    /**
     * @param adId           广告id，加载成功时回传
     * @param lifecode       解析为整数后传给 SDK
     * @param adType         广告类型：1 banner，2 开屏，3 插屏（此处不处理）
     * @param style          banner 位置：2 顶部，5 居中，4 底部
     * @param adLoadCallback 加载回调
     */
    public void loadAd(final Context context, final String adId, String lifecode, final int adType, int style,
                       final AdLoadCallback adLoadCallback) {
        // A null context reports code 20003 and loads nothing. A non-null context must be an
        // Activity, because both window paths cast it.
        if (context != null) {

            new DkAdManage(context);
            // adType 1 goes to the banner popup and 2 to the full-screen splash popup; 3 and any
            // other value return without calling the callback.
            if (adType == 1) {
                showBannerWindow(context, style, adId, lifecode, adLoadCallback);
            } else if (adType == 3) {
                // 插屏广告不在此处处理
            } else if (adType == 2) {
                showSplashWindow(context, adId, lifecode, adLoadCallback);
            }
        } else {
            adLoadCallback.onFailed(20003, "不存在activity");
        }
    }

    /**
     * 加载banner广告
     */
    public void showBannerWindow(Context context, int adPosition, final String codeId, String lifecode, final AdLoadCallback adLoadCallback) {
        // The cast needs context to be an Activity; any other Context type throws
        // ClassCastException before a popup exists.
        final Activity activity = (Activity) context;
        // 弹窗的锚点视图
        final View parentView = new View(activity);
        final PopupWindow popupWindow = new PopupWindow();
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        final FrameLayout frameLayout = new FrameLayout(activity);
        relativeLayout.addView(frameLayout);
        // The cast holds because RelativeLayout.addView without params gives the child
        // RelativeLayout.LayoutParams; the container then fills the width and wraps the ad's
        // height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        frameLayout.setLayoutParams(layoutParams);

        popupWindow.setContentView(relativeLayout);

        //设置宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Positions 2, 5 and 4 place the popup at top, center and bottom. Any other value leaves
        // it unshown while the ad is still requested, and the later dismiss is then skipped by the
        // isShowing check in dismissWindow.
        if (adPosition == 2) {
            popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (adPosition == 5){
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        } else if (adPosition == 4) {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // The popup is shown before the request, so the container is already in the popup when
        // onLoadSuccess adds the ad view.
        loadBanner(context,frameLayout,popupWindow, codeId, lifecode,adLoadCallback);
    }
    /**
     * 加载banner广告
     */
    public void loadBanner(final Context context, final FrameLayout frameLayout, final PopupWindow popupWindow,
                        String codeId,String lifecode, final AdLoadCallback adLoadCallback) {
        // Same Activity precondition as showBannerWindow; the listener needs the Activity for
        // isFinishing and AdViewStateUtil.
        final Activity activity = (Activity) context;

        //创建DkSplashAdManage对象
        DkSplashAdManage splashAdManage = new DkSplashAdManage(context, "banner");

        // Banner listener: success attaches the view, and empty or failed loads clean up and
        // report 20003. Exposure reports success with codeId, close cleans up and reports 1, and a
        // click reports 2. Countdown end and skip do nothing for a banner.
        SplashInteractionListener adListener = new SplashInteractionListener() {
            @Override
            public void onLoadSuccess(StyleAdEntity entity, View adView) {
                // SDK 逻辑 --> 广告加载成功
                // adView 为空、容器为空或界面正在关闭时，清理容器并关闭弹窗
                Log.d("ShUtil","珊瑚广告加载成功");
                // On this path the view is dropped and the popup closed, but no failure reaches
                // adLoadCallback, so the caller gets no result at all.
                if (adView == null || frameLayout == null || activity.isFinishing()) {
                    clearAndDismiss(activity,frameLayout,popupWindow);
                    return;
                }

                // 清空一下容器
                frameLayout.removeAllViews();
                // 直接将 adView 添加进容器
                frameLayout.addView(adView);
                // Marks the ad view as placed; clearAndDismiss sets the same state back to true.
                AdViewStateUtil.setViewState(activity, false);
            }

            @Override
            public void onLoadEmpty() {
                // SDK 逻辑 --> 广告已经请求完毕，但是没有广告填充
                clearAndDismiss(activity,frameLayout,popupWindow);
                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(20003,"未获得广告");
                }
            }

            @Override
            public void onLoadFail(String errorMsg) {
                // SDK 逻辑 --> 广告加载失败
                clearAndDismiss(activity,frameLayout,popupWindow);
                if (adLoadCallback != null) {
                    // formatSdkError adds a fixed prefix to the SDK's message, so the caller can
                    // tell SDK failures from the no-fill message above.
                    adLoadCallback.onFailed(20003,formatSdkError(errorMsg));
                }
            }

            @Override
            public void onAdShow() {
                // SDK 逻辑 --> 广告曝光
                Log.d("ShUtil", "onAdShow");
                Log.d("View_time_end", System.currentTimeMillis() + "");
                if (adLoadCallback != null) {
                    // Success is reported at exposure, not at onLoadSuccess, and carries codeId
                    // (the adId given to loadAd) instead of the SDK's entity or view.
                    adLoadCallback.onSuccess(codeId,null);
                }
            }

            @Override
            public void onAdTimeOver() {
                // SDK 逻辑 --> 广告倒计时结束
            }

            @Override
            public void onAdSkip() {
                // SDK 逻辑 --> 广告被点击跳过
            }

            @Override
            public void onAdClose() {
                // SDK 逻辑 --> 广告关闭
                Log.d("ShUtil", "onAdClose");
                Log.d("View_time_end", System.currentTimeMillis() + "");
                clearAndDismiss(activity,frameLayout,popupWindow);
                if (adLoadCallback != null) {
                    // Closing reports onClick with 1, while clicks below use 2; TencentAdLoader
                    // uses the same pair of codes.
                    adLoadCallback.onClick(1,null);
                }
            }

            @Override
            public void onAdClicked() {
                // SDK 逻辑 --> 广告被点击
                Log.d("ShUtil", "onAdClicked");
                if (adLoadCallback != null) {
                    adLoadCallback.onClick(2,null);
                }
            }
        };

        // 请求并显示广告
        splashAdManage.loadSplashAd(Endpoints.TMS_AD_ID, Integer.parseInt(lifecode), adListener);

    }
    /**
     * 加载开屏广告
     */
    public void showSplashWindow(final Context context,final String codeId,final String lifecode, final AdLoadCallback adLoadCallback) {
        // Start timestamp for the View_time_end entries that loadSplash logs on exposure and on
        // each end callback, so the log spans from window creation to those events.
        Log.d("View_time_start", System.currentTimeMillis() + "");

        // 弹窗的锚点视图
        final View parentView = new View(context);
        final PopupWindow popupWindow = new PopupWindow();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        final FrameLayout frameLayout = new FrameLayout(context);
        relativeLayout.addView(frameLayout);
        // Unlike the banner, the container also matches the parent's height, so the splash ad
        // fills the full-screen popup.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        frameLayout.setLayoutParams(layoutParams);

        popupWindow.setContentView(relativeLayout);

        //设置宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Argument order differs from loadBanner: here lifecode comes before codeId, matching
        // loadSplash's signature.
        loadSplash(context,frameLayout,popupWindow,lifecode, codeId,adLoadCallback);
    }
    /**
     * 加载开屏广告
     */
    public void loadSplash(final Context context, final FrameLayout frameLayout,final PopupWindow popupWindow,
                           String lifecode, String codeId, final AdLoadCallback adLoadCallback) {
        final Activity activity = (Activity) context;

        //创建DkSplashAdManage对象
        DkSplashAdManage splashAdManage = new DkSplashAdManage(context, "splash");

        // Splash listener: the same as the banner one, except that countdown end and skip also
        // clean up and report 1. Whichever of the three end callbacks arrives first closes the
        // popup.
        SplashInteractionListener adListener = new SplashInteractionListener() {
            @Override
            public void onLoadSuccess(StyleAdEntity entity, View adView) {
                // SDK 逻辑 --> 广告加载成功
                // adView 为空、容器为空或界面正在关闭时，清理容器并关闭弹窗
                Log.d("ShUtil","珊瑚广告加载成功");
                if (adView == null || frameLayout == null || activity.isFinishing()) {
                    clearAndDismiss(activity,frameLayout,popupWindow);
                    return;
                }

                // 清空一下容器
                frameLayout.removeAllViews();
                // 直接将 adView 添加进容器
                frameLayout.addView(adView);
                // Same view-state marker as the banner path; it is reset to true by
                // clearAndDismiss on any later end callback.
                AdViewStateUtil.setViewState(activity, false);
            }

            @Override
            public void onLoadEmpty() {
                // SDK 逻辑 --> 广告已经请求完毕，但是没有广告填充
                clearAndDismiss(activity,frameLayout,popupWindow);
                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(20003,"未获得广告");
                }
            }

            @Override
            public void onLoadFail(String errorMsg) {
                // SDK 逻辑 --> 广告加载失败
                clearAndDismiss(activity,frameLayout,popupWindow);
                if (adLoadCallback != null) {
                    adLoadCallback.onFailed(20003,formatSdkError(errorMsg));
                }
            }

            @Override
            public void onAdShow() {
                // SDK 逻辑 --> 广告曝光
                Log.d("ShUtil", "onAdShow");
                Log.d("View_time_end", System.currentTimeMillis() + "");
                if (adLoadCallback != null) {
                    adLoadCallback.onSuccess(codeId,null);
                }
            }

            @Override
            public void onAdTimeOver() {
                // SDK 逻辑 --> 广告倒计时结束
                Log.d("ShUtil", "onAdClose");
                Log.d("View_time_end", System.currentTimeMillis() + "");
                // Timeout takes the same path as skip and close, so the caller sees code 1 for all
                // three.
                clearAndDismiss(activity,frameLayout,popupWindow);
                if (adLoadCallback != null) {
                    adLoadCallback.onClick(1,null);
                }
            }

            @Override
            public void onAdSkip() {
                // SDK 逻辑 --> 广告被点击跳过
                Log.d("ShUtil", "onAdClose");
                Log.d("View_time_end", System.currentTimeMillis() + "");
                clearAndDismiss(activity,frameLayout,popupWindow);
                if (adLoadCallback != null) {
                    adLoadCallback.onClick(1,null);
                }
            }

            @Override
            public void onAdClose() {
                // SDK 逻辑 --> 广告关闭
                Log.d("ShUtil", "onAdClose");
                Log.d("View_time_end", System.currentTimeMillis() + "");
                clearAndDismiss(activity,frameLayout,popupWindow);
                if (adLoadCallback != null) {
                    adLoadCallback.onClick(1,null);
                }
            }

            @Override
            public void onAdClicked() {
                // SDK 逻辑 --> 广告被点击
                Log.d("ShUtil", "onAdClicked");
                if (adLoadCallback != null) {
                    adLoadCallback.onClick(2,null);
                }
            }
        };

        // 请求并显示广告
        splashAdManage.loadSplashAd(Endpoints.TMS_AD_ID, Integer.parseInt(lifecode), adListener);

    }

    /**
     * Adds a fixed prefix to the SDK message; a null message is appended as the text "null" by
     * string concatenation.
     */
    private String formatSdkError(String errorMsg) {
        return "珊瑚sdk错误: " + errorMsg;
    }
    /**
     * Clears the container before closing the popup. Removing the ad view and setting the view
     * state back to true happen only when the container exists, while dismissal runs in every
     * case.
     */
    private void clearAndDismiss(Activity activity,FrameLayout frameLayout,PopupWindow popupWindow){
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            AdViewStateUtil.setViewState(activity, true);
        }
        dismissWindow(popupWindow);
    }

    private void dismissWindow(PopupWindow popupWindow) {
        if (popupWindow != null) {
            // Dismissing only a showing popup lets cleanup run more than once, or on a banner
            // whose position was never shown, without acting on a window that is not open.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }
    /**
     * Holder class, so the instance is made on first use rather than when SplashAdHelper itself is
     * loaded.
     */
    private static class  SplashInstanceHolder{
        private static SplashAdHelper instance = new SplashAdHelper();
        public static SplashAdHelper getInstance(){
            return instance;
        }
    }
}

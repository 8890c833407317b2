/*
 * Loads one native express ad from the ad SDK into the FrameLayout with id csj_view and forwards
 * its events to the listeners held by the current AdWrapper. loadAd stores the wrapper and calls
 * requestCsjAd. requestCsjAd initialises the SDK manager on first use and delays the request until
 * the frame has been laid out, because the slot width comes from the frame. The layout listener
 * then builds an AdSlot and loads. The load callback binds dislike, download and interaction
 * listeners before calling render, so they are in place when rendering reports back. Callbacks
 * read the wrapper field when they fire, so a later loadAd on the same loader sends events of
 * earlier requests to the new wrapper.
 */
package feed.ad.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.welrelin.liumang.R;

import ads.sdk.core.manager.AdSdkManager;
import ads.sdk.util.ActivityUtil;
import ads.sdk.util.AppInfoUtils;
import ads.sdk.util.DisplayUtil;
import ad.ui.AdWrapper;
import ads.sdk.core.ui.dislike.DislikeDialog;
import app.ad.listener.AdView;

import java.util.List;

public class CsjFeedAdLoader {
    /**
     * Shared by every callback created below. It is replaced on each loadAd call, and it and its
     * ad listener are null-checked before each use.
     */
    public AdWrapper wrapper;

    public CsjFeedAdLoader() {
    }

    /**
     * The activity is resolved from the context and may be null; requestCsjAd stops on a null
     * activity only when the SDK manager still needs initialising.
     */
    public void loadAd(Context context, View view, String appId, String codeId, AdView adView, AdWrapper wrapper) {
        Activity activity = ActivityUtil.getActivity(context);
        this.wrapper = wrapper;
        this.requestCsjAd(activity, view, appId, context, adView, codeId);
    }

    /**
     * Builds the text sent with error 20002: a fixed prefix, then the SDK code, a line break and
     * the SDK message, e.g. code 123 with message "bad slot" gives the prefix and "123", then "bad
     * slot" on the next line.
     */
    public final String formatSdkError(int code, String message) {
        return "穿山甲sdk错误码: " + code + "\n" + message;
    }

    public final void requestCsjAd(Activity activity, View view, String appId, Context context, final AdView adView, String codeId) {
        // The SDK manager is created lazily from the activity's Application, and permissions are
        // requested right after. Without an activity nothing can be initialised, so error 10014 is
        // reported and no request is made.
        if (AdSdkManager.getAdManager() == null) {
            if (activity != null && activity.getApplication() != null) {
                AdSdkManager.init(activity.getApplication(), appId, AppInfoUtils.getAppName(context));
                AdSdkManager.getAdManager().requestPermissionIfNecessary(context);
            } else {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdShowError(10014, "activity为空" + activity);
                }
                return;
            }

        }
        // The passed view must contain a FrameLayout with id csj_view, and that frame's width at
        // first layout sets the requested ad width.
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(activity);
        final FrameLayout csjView = view.findViewById(R.id.csj_view);
        // Before layout the frame width is 0, so the request waits for the first global layout
        // pass. The listener removes itself there, which gives one load per call.
        csjView.getViewTreeObserver().addOnGlobalLayoutListener(new CsjLayoutListener(this, csjView, codeId, 0.0F, adNative, activity, adView));
    }

    /**
     * Only the first ad is used; the load callback calls this only with a non-empty list.
     */
    public final void bindExpressAds(Activity activity, final FrameLayout layout, List<TTNativeExpressAd> ads, AdView adView) {
        TTNativeExpressAd ad = ads.get(0);
        this.setupExpressAd(activity, layout, ad, adView);
        // Clicks and shows are forwarded as they arrive. Render failures become error 20002 with
        // the formatted SDK message.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            public void onAdClicked(View view, int type) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdClicked(view, adView);
                }

            }

            public void onAdShow(View view, int type) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdShow(adView);
                }
            }

            public void onRenderFail(View view, String msg, int code) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdShowError(20002, getErrorMessage(CsjFeedAdLoader.this, code, msg));
                }

            }

            public void onRenderSuccess(View view, float width, float height) {
                Log.d("CsFragment111", "都到这一步了");
                // addView throws if the view already has a parent, so an attached view is left
                // where it is. Otherwise earlier content is removed so the frame holds only this
                // ad.
                if (layout != null && view != null && view.getParent() == null) {
                    layout.removeAllViews();
                    layout.addView(view);
                    Log.d("viewCeshitc", "view中的framelayout最后填充的csjView:" + layout);
                    Log.d("viewCeshitc", "view中的framelayout最后填充的view:" + view);
                }

            }
        });
    }

    /**
     * setupExpressAd passes true here, so the dialog-based dislike path is taken. Download
     * listeners are attached only for download-type ads.
     */
    public final void setupExpressAd(Context context, FrameLayout layout, TTNativeExpressAd ad, AdView adView) {
        this.setupDislike(context, ad, true, layout, adView);
        // 下载类广告
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            this.bindDownloadListener(ad);
        }

    }

    public final void bindDownloadListener(TTNativeExpressAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            // Lets onDownloading reach the wrapper only on this ad's first progress callback;
            // later progress updates are dropped.
            public boolean activeReported = false;

            public void onIdle() {
                if (!isReportable()) {
                    return;
                }
                if (wrapper != null && wrapper.getDownloadListener() != null) {
                    wrapper.getDownloadListener().onClickDownload();
                }
            }

            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isReportable()) {
                    return;
                }
                if (!activeReported) {
                    activeReported = true;
                    if (wrapper != null && wrapper.getDownloadListener() != null) {
                        wrapper.getDownloadListener().onDownloading(totalBytes, currBytes, fileName, appName);
                    }
                }
            }

            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isReportable()) {
                    return;
                }
                if (wrapper != null && wrapper.getDownloadListener() != null) {
                    wrapper.getDownloadListener().onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }
            }

            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isReportable()) {
                    return;
                }
                if (wrapper != null && wrapper.getDownloadListener() != null) {
                    wrapper.getDownloadListener().onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }
            }

            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isReportable()) {
                    return;
                }
                if (wrapper != null && wrapper.getDownloadListener() != null) {
                    wrapper.getDownloadListener().onDownloadFinished(totalBytes, fileName, appName);
                }
            }

            public void onInstalled(String fileName, String appName) {
                if (!isReportable()) {
                    return;
                }
                if (wrapper != null && wrapper.getDownloadListener() != null) {
                    wrapper.getDownloadListener().onInstalled(fileName, appName);
                }
            }

            // Guards each callback above. It returns true, so every event is forwarded whenever a
            // download listener exists.
            public final boolean isReportable() {
                return true;
            }
        });
    }

    /**
     * In dialog mode a DislikeDialog is attached only when the ad supplies at least one filter
     * word; with a null or empty list no dislike handling is set. In either mode, a selection
     * empties the frame and reports onAdClose, while cancelling the SDK dislike does nothing.
     */
    public final void setupDislike(Context context, TTNativeExpressAd ad, boolean isDisLikeWithDialog, final FrameLayout layout, final AdView adView) {
        if (isDisLikeWithDialog) {
            List<FilterWord> filterWords = ad.getFilterWords();
            if (filterWords != null && !filterWords.isEmpty()) {
                DislikeDialog dislikeDialog = new DislikeDialog(context, filterWords);
                dislikeDialog.setDislikeCallback(new DislikeDialog.DislikeCallback() {
                    public void onSelected(FilterWord filterWord) {
                        layout.removeAllViews();
                        if (wrapper != null && wrapper.getAdListener() != null) {
                            wrapper.getAdListener().onAdClose(adView);
                        }
                    }
                });
                ad.setDislikeDialog(dislikeDialog);
            }
        } else {
            ad.setDislikeCallback(ActivityUtil.getActivity(context), new TTAdDislike.DislikeInteractionCallback() {
                public void onSelected(int position, String value) {
                    layout.removeAllViews();
                    if (wrapper != null && wrapper.getAdListener() != null) {
                        wrapper.getAdListener().onAdClose(adView);
                    }
                }

                public void onCancel() {
                }
            });
        }
    }

    /**
     * Returns the wrapper field as it is now, which is null before the first loadAd.
     */
    public static AdWrapper getWrapper(CsjFeedAdLoader adLoader) {
        return adLoader.wrapper;
    }

    /**
     * Called from the inner listeners to build the message for error 20002.
     */
    public static String getErrorMessage(CsjFeedAdLoader adLoader, int code, String msg) {
        return adLoader.formatSdkError(code, msg);
    }

    /**
     * Lets the load callback bind listeners on the ads through its outer loader.
     */
    public static void bindExpressAdsFrom(CsjFeedAdLoader adLoader, Activity activity, FrameLayout layout, List<TTNativeExpressAd> ads, AdView adView) {
        adLoader.bindExpressAds(activity, layout, ads, adView);
    }

    /**
     * Captures what the delayed request needs when requestCsjAd runs, so the load on a later
     * layout pass uses that call's activity, slot id and ad view.
     */
    class CsjLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final CsjFeedAdLoader loader;
        private final FrameLayout layout;
        private final String codeId;
        /**
         * requestCsjAd passes 0, and it is used unchanged as the accepted height.
         */
        private final float expressHeight;
        private final TTAdNative ttAdNative;
        private final Activity activity;
        private final AdView adView;

        CsjLayoutListener(CsjFeedAdLoader loader, FrameLayout layout, String codeId, float expressHeight, TTAdNative ttAdNative, Activity activity, AdView adView) {
            this.loader = loader;
            this.layout = layout;
            this.codeId = codeId;
            this.expressHeight = expressHeight;
            this.ttAdNative = ttAdNative;
            this.activity = activity;
            this.adView = adView;
        }

        public void onGlobalLayout() {
            // Removed first so later layout passes, such as the one caused by adding the ad view,
            // do not start another load.
            this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            float expressWidth = this.layout.getWidth();
            // The frame width in pixels goes through DisplayUtil.pxToDp before it becomes the
            // accepted width. One ad with deep link support is requested.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(this.codeId).setSupportDeepLink(true).setExpressViewAcceptedSize(DisplayUtil.pxToDp((int) expressWidth), this.expressHeight).setAdCount(1).build();
            this.ttAdNative.loadNativeExpressAd(adSlot, new CsjNativeExpressListener(this));
        }

        /**
         * Nested in the layout listener, but wrapper here still resolves to the enclosing loader's
         * field.
         */
        class CsjNativeExpressListener implements TTAdNative.NativeExpressAdListener {
            private final CsjLayoutListener layoutListener;

            CsjNativeExpressListener(CsjLayoutListener layoutListener) {
                this.layoutListener = layoutListener;
            }

            public void onError(int code, String message) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdShowError(20002, getErrorMessage(loader, code, message));
                }

            }

            /**
             * Listeners are bound before render() so render success or failure reaches them. A
             * null or empty list reports 10004 instead.
             */
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    bindExpressAdsFrom(this.layoutListener.loader, this.layoutListener.activity, this.layoutListener.layout, ads, this.layoutListener.adView);
                    ads.get(0).render();
                } else {
                    if (wrapper != null && wrapper.getAdListener() != null) {
                        wrapper.getAdListener().onAdShowError(10004, "没有广告");
                    }

                }
            }
        }
    }
}

/*
 * Loads one express banner through the openadsdk SDK and shows it in the csj_view frame of a given
 * parent view. loadAd makes sure the SDK manager is initialised, waits for the parent's first
 * layout to learn its width, then requests one ad sized to that width. renderAd binds dislike and
 * download handling, attaches the interaction callbacks and starts rendering. A successful render
 * replaces the container's children with the ad view. The adContainer and callback fields are read
 * by the render, dislike and download callbacks when each event happens, so calling loadAd again
 * on the same instance sends events from earlier ads to the newest wrapper and container.
 */
package ads.express;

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
import ad.ui.AdWrapper;
import ads.sdk.core.ui.dislike.DislikeDialog;
import ads.sdk.util.ActivityUtil;
import ads.sdk.util.AppInfoUtils;
import ads.sdk.util.DisplayUtil;
import app.ad.listener.AdView;

import java.util.List;

public class CsjBannerLoader {

    /**
     * Frame looked up under R.id.csj_view on each loadAd; onRenderSuccess puts the rendered ad
     * into whichever frame this field holds at that moment.
     */
    public FrameLayout adContainer;
    /**
     * Wrapper whose listeners receive show, click, close, render error and download events; each
     * loadAd call overwrites it.
     */
    public AdWrapper callback;

    /**
     * Fails at once with error 10014 when the SDK is not yet initialised and no Activity with an
     * Application can be resolved from context. Otherwise the request waits for the parent view's
     * next global layout. A load that returns no ads ends with no listener call.
     */
    public void loadAd(final Context context, final View parentView, String appId, final String codeId, final AdView adView, final AdWrapper wrapper) {
        this.callback = wrapper;
        adContainer = (FrameLayout) parentView.findViewById(R.id.csj_view);
        final Activity activity = ActivityUtil.getActivity(context);
        // The SDK manager is set up lazily with the host Application, the given appId and the app
        // name, so the first caller to reach this point needs a resolvable Activity; later calls
        // reuse the existing manager.
        if (AdSdkManager.getAdManager() == null) {
            if (activity != null && activity.getApplication() != null) {
                AdSdkManager.init(activity.getApplication(), appId, AppInfoUtils.getAppName(context));
            } else {
                if (callback != null && callback.getAdListener() != null) {
                    callback.getAdListener().onAdShowError(10014, "activity为空" + activity);
                }
                return;
            }

        }
        // activity can be null here when an earlier call already initialised the manager; it is
        // passed unchanged to createAdNative and later to renderAd.
        final TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(activity);
        // The parent's width is only known after layout, which is why the ad slot is built inside
        // onGlobalLayout and not straight away.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the request run once; without it, every later
                // layout pass of the parent would start another ad load.
                parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The parent's pixel width is converted to dp for the accepted express size, and
                // the height argument is 0.
                int adWidth = parentView.getWidth();
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(DisplayUtil.pxToDp(adWidth), 0) //期望模板广告view的size,单位dp
                        .build();

                adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.i("CsjBannerUtil", "onError");
                        Log.i("CsjBannerUtil", "load error : " + code + ", " + message);
                        // Load failures go to the wrapper passed in, not to the callback field,
                        // and always use code 20002, with the SDK's own code and message folded
                        // into the text by formatError.
                        if (wrapper != null && wrapper.getAdListener() != null) {
                            wrapper.getAdListener().onAdShowError(20002, formatError(code, message));
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty ad list is dropped without telling any listener.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        renderAd(activity,ads, adView);
                    }
                });
            }
        });

    }

    /**
     * Builds the error text as a fixed prefix, the code, a newline and the message; for example,
     * errCode 123 with message "no fill" gives the prefix, then 123, a line break, then no fill.
     */
    public final String formatError(int errCode, String errMsg) {
        return "穿山甲sdk错误码: " + errCode + "\n" + errMsg;
    }

    /**
     * Only the first ad in the list is used. Dislike and download handling are bound and the
     * interaction listener is attached before render() is called, so all of them are in place when
     * rendering starts.
     */
    public final void renderAd(Activity activity, List<TTNativeExpressAd> ads, final AdView adView) {
        TTNativeExpressAd ttAd = ads.get(0);
        showExpressAd(activity, adContainer, ttAd, adView);
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (callback != null && callback.getAdListener() != null) {
                    callback.getAdListener().onAdClicked(view, adView);
                }
                Log.i("CsjBannerUtil", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                if (callback != null && callback.getAdListener() != null) {
                    callback.getAdListener().onAdShow(adView);
                }
                Log.i("CsjBannerUtil", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int errCode) {
                // Render failures are forwarded with the SDK's own code and message, unlike load
                // failures, which are wrapped under 20002.
                Log.i("CsjBannerUtil", msg + " code:" + errCode);
                if (callback != null && callback.getAdListener() != null) {
                    callback.getAdListener().onAdShowError(errCode, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("CsjBannerUtil", "渲染成功");

                // Any earlier content of the frame, such as a previous banner, is removed before
                // the rendered view is added, so only this ad view remains there.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                }
            }
        });
        ttAd.render();
    }

    /**
     * The custom dislike dialog is always requested here. The download listener is bound only when
     * the ad's interaction type is the download type; ads of other types get no download
     * callbacks.
     */
    public final void showExpressAd(Context context, FrameLayout adContainer, TTNativeExpressAd ttAd, AdView adView) {
        bindDislike(context, ttAd, true, adContainer, adView);

        int interactionType = ttAd.getInteractionType();
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                bindDownloadListener(ttAd);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards download state changes to the wrapper's download listener; every event is dropped
     * when there is no callback or download listener.
     */
    public final void bindDownloadListener(TTNativeExpressAd ad) {
        // A new anonymous listener is made for each ad, so the first-active flag below is kept
        // separately for every ad that is bound.
        ad.setDownloadListener(new TTAppDownloadListener() {
            // 只在第一次进入下载状态时通知
            public boolean mHasShowDownloadActive = false;

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!canNotify()) {
                    return;
                }
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    if (callback != null && callback.getDownloadListener() != null) {
                        callback.getDownloadListener().onDownloading(totalBytes, currBytes, fileName, appName);
                    }
                }

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!canNotify()) {
                    return;
                }
                if (callback != null && callback.getDownloadListener() != null) {
                    callback.getDownloadListener().onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!canNotify()) {
                    return;
                }
                if (callback != null && callback.getDownloadListener() != null) {
                    callback.getDownloadListener().onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!canNotify()) {
                    return;
                }
                if (callback != null && callback.getDownloadListener() != null) {
                    callback.getDownloadListener().onDownloadFinished(totalBytes, fileName, appName);
                }
            }

            @Override
            public void onIdle() {
                if (!canNotify()) {
                    return;
                }
                // The idle state is passed to the download listener as onClickDownload.
                if (callback != null && callback.getDownloadListener() != null) {
                    callback.getDownloadListener().onClickDownload();
                }

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!canNotify()) {
                    return;
                }
                if (callback != null && callback.getDownloadListener() != null) {
                    callback.getDownloadListener().onInstalled(fileName,appName);
                }

            }

            public final boolean canNotify() {
                return true;
            }
        });
    }

    /**
     * With custom true, the ad's filter words fill a DislikeDialog. If the ad has no words, no
     * dislike handling is bound at all. Choosing a reason clears layout and reports onAdClose.
     */
    public final void bindDislike(Context context, TTNativeExpressAd ad, boolean custom, final FrameLayout layout, final AdView adView) {
        // showExpressAd always passes true, so renderAd always takes this filter-word branch.
        if (custom) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(context, words);
            dislikeDialog.setDislikeCallback(new DislikeDialog.DislikeCallback() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    // Clearing layout takes the banner out of the frame before the listener is
                    // told of the close.
                    layout.removeAllViews();
                    if (callback != null && callback.getAdListener() != null) {
                        callback.getAdListener().onAdClose(adView);
                    }
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            //使用默认样式,使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    layout.removeAllViews();
                    if (callback != null && callback.getAdListener() != null) {
                        callback.getAdListener().onAdClose(adView);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }

    }
}

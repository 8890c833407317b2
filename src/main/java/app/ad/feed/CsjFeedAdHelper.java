/*
 * Loads a batch of native express feed ads through the ad SDK and places each one into a matching
 * container inside the views the caller supplies. bindViews records the views, their csj_view
 * containers and the per-slot AdWrapper callbacks, then requestAd sets up the SDK manager if
 * needed and waits for the first view's layout pass. GlobalLayoutLoader reads the measured width
 * once and asks for as many ads as there are AdView entries. LoadAdListener pairs the i-th ad with
 * the i-th container, AdView and AdWrapper before rendering it. bindExpressListener and
 * setupInteraction then pass click, show, render, dislike and download events to that slot's
 * AdWrapper.
 */
package app.ad.feed;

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
import com.welrelin.liumang.view.FilletFrameLayout;

import ads.sdk.core.manager.AdSdkManager;
import ads.sdk.util.ActivityUtil;
import ads.sdk.util.DisplayUtil;
import ad.ui.AdWrapper;
import ads.sdk.core.ui.dislike.DislikeDialog;
import app.ad.listener.AdLoadCallback;
import app.ad.listener.AdView;

import java.util.ArrayList;
import java.util.List;

public class CsjFeedAdHelper {
    //穿山甲
    public View firstView;

    /**
     * Holds the views from the latest bindViews call; it is cleared and refilled, not replaced,
     * and is read back only for the size logged when ads arrive.
     */
    public List<View> views = new ArrayList<>();
    /**
     * Per-slot wrappers in which index i belongs to the i-th ad; bindViews swaps in the caller's
     * own list, so the one made in the constructor is used only until then.
     */
    public List<AdWrapper> callbacks;
    /**
     * The csj_view container of each view, in the same order as views, so the ad at index i goes
     * into containers.get(i).
     */
    public List<FilletFrameLayout> containers ;

    public CsjFeedAdHelper(){
        callbacks = new ArrayList<>();
        containers = new ArrayList<>();
    }

    /**
     * Each entry of views is expected to hold a view with id csj_view, and adViews and callbacks
     * must have at least as many entries as ads returned, because all of them are read by the same
     * index when ads arrive.
     */
    public void bindViews(Context context, List<View> views, AdLoadCallback callback,String appId,String id,String appName,List<AdView> adViews, List<AdWrapper>callbacks){
        this.views.clear();
        containers.clear();
        this.views.addAll(views);
        this.callbacks = callbacks;
        // firstView is replaced only when views is non-empty. Otherwise the value from an earlier
        // call is used, and with none the load fails with 10021 as LmManager's empty list does.
        if (views.size() > 0)
            firstView = views.get(0);
        if (firstView == null) {
            callback.onFailed(10021, "系统错误，广告加载视图不存在");
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            FilletFrameLayout container = views.get(i).findViewById(R.id.csj_view);
            containers.add(container);
        }
        // Only firstView is measured, so its csj_view width sets the requested ad size for every
        // container in the batch.
        requestAd(ActivityUtil.getActivity(context),firstView,appId,appName,id,context,callback,adViews);
    }

    /**
     * Sets up the SDK manager on first use from the activity's Application and fails with 10014
     * when there is no activity or application; the load itself is put off until the next layout
     * pass so that the container has a real width.
     */
    public final void requestAd(Activity activity ,View view, String appId,String appName,String id, Context context, AdLoadCallback callback,List<AdView>adViews){
        if(AdSdkManager.getAdManager() ==null){
            if(activity == null ||activity.getApplication() ==null){
                callback.onFailed(10014,"activity为空"+activity);
                return;
            }
            AdSdkManager.init(activity.getApplication(),appId,appName);
            // The permission request runs only on this first-use path, not on later loads.
            AdSdkManager.getAdManager().requestPermissionIfNecessary(context);
        }
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(activity);
        FrameLayout layout = view.findViewById(R.id.csj_view);
        // Passes a height of 0f and registers a listener rather than loading now, because the
        // width used for the ad slot is read only once layout has run.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutLoader(this,layout,id,0f,adViews,adNative,callback,activity));
    }
    /**
     * A one-shot listener that holds everything a request needs, so the load can start after
     * layout with the container's measured width.
     */
    public static class GlobalLayoutLoader implements ViewTreeObserver.OnGlobalLayoutListener {
        private final FrameLayout layout;
        private final String codeId;
        private final float expressHeight;
        private final List adViews;
        private final TTAdNative adNative;
        private final AdLoadCallback callback;
        private final Activity activity;
        private final CsjFeedAdHelper helper;
        GlobalLayoutLoader(CsjFeedAdHelper helper,FrameLayout layout, String codeId, float expressHeight, List adViews, TTAdNative adNative, AdLoadCallback callback, Activity activity) {
            this.helper = helper;
            this.layout = layout;
            this.codeId = codeId;
            this.expressHeight = expressHeight;
            this.adViews = adViews;
            this.adNative = adNative;
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so that each registration issues exactly one request; without this,
            // every later layout pass of the container would start another load.
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            float expressWidth = layout.getWidth();
            // The ad count comes from adViews.size(), so the returned ads can be matched one to
            // one with the AdView entries by index.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(DisplayUtil.pxToDp((int) expressWidth), expressHeight)
                    .setAdCount(adViews.size())
                    .build();
            adNative.loadNativeExpressAd(adSlot, new LoadAdListener(this));
        }
        /**
         * Reads the helper's containers and callbacks through the static accessors at delivery
         * time, so it uses whatever lists the helper holds when ads arrive.
         */
        public static class LoadAdListener implements TTAdNative.NativeExpressAdListener{
            private final GlobalLayoutLoader loader;

            public LoadAdListener(GlobalLayoutLoader loader) {
                this.loader = loader;
            }

            @Override
            public void onError(int code, String message) {
                // The reported code is always 20002 and the SDK code moves into the text; for
                // example onError(5, "timeout") yields a message made of the prefix, 5, a newline
                // and "timeout".
                if(loader.callback !=null)
                    loader.callback.onFailed(20002,errorMessage(loader.helper,code,message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result counts as no fill and is reported as 10004, and nothing
                // is bound.
                if (ads == null || ads.isEmpty()) {
                    if(loader.callback !=null)
                        loader.callback.onFailed(10004,"没有广告");
                    return;
                }
                Log.d("Mysize",ads.size()+"---"+getViews(loader.helper).size()+"---"+getContainers(loader.helper).size()+"----"+loader.adViews.size());
                // The loop runs over ads.size(), and listeners are bound before render() so that
                // render and show callbacks reach this slot's AdWrapper.
                for (int i = 0; i < ads.size(); i++) {
                    bindExpress(loader.helper,loader.activity,(FrameLayout) getContainers(loader.helper).get(i),ads.get(i), (AdView) loader.adViews.get(i), (AdWrapper) getCallbacks(loader.helper).get(i));
                    ads.get(i).render();
                } 
            }
        }
    }

    /**
     * Static bridges that let the nested static classes reach the helper's state and instance
     * methods.
     */
    public static String errorMessage(CsjFeedAdHelper helper, int code, String message) {
        return helper.buildErrorMessage(code,message);
    }
    public static List getCallbacks(CsjFeedAdHelper helper) {
        return helper.callbacks;
    }
    public static List getContainers(CsjFeedAdHelper helper) {
        return helper.containers;
    }

    public static List getViews(CsjFeedAdHelper helper) {
        return helper.views;
    }

    public static void bindExpress(CsjFeedAdHelper helper,Activity activity, FrameLayout layout, TTNativeExpressAd ttNativeExpressAd, AdView adView, AdWrapper adWrapper){
        helper.bindExpressListener(activity,layout,ttNativeExpressAd,adView,adWrapper);
    }

    /**
     * Dislike and download handling are set up before the interaction listener, and each callback
     * checks the wrapper and its listener for null before using them.
     */
    public final void bindExpressListener(Activity activity, FrameLayout layout, TTNativeExpressAd ttNativeExpressAd, AdView adView, AdWrapper adWrapper) {
        setupInteraction(activity,layout,ttNativeExpressAd,adView,adWrapper);
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                if(adWrapper!=null && adWrapper.getAdListener()!=null){
                    adWrapper.getAdListener().onAdClicked(view,adView);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if(adWrapper!=null && adWrapper.getAdListener()!=null){
                    adWrapper.getAdListener().onAdShow(adView);
                }
                Log.d("MoerCsjFeedAdUtil","成功");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if(adWrapper!=null && adWrapper.getAdListener()!=null){
                    // A render failure goes to onAdShowError with 20002, while the SDK code and
                    // message are kept in the text.
                    adWrapper.getAdListener().onAdShowError(20002,errorMessage(CsjFeedAdHelper.this,code,msg));
                }
                Log.d("MoerCsjFeedAdUtil","失败："+errorMessage(CsjFeedAdHelper.this,code,msg));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("MoerCsjFeedAdUtil","都到这一步了");
                // The rendered view is added only if it has no parent, because addView throws for
                // a child that is already attached; the container is cleared first, so it holds
                // just this ad.
                if (layout != null && view != null) {
                    if(view.getParent() ==null) {
                        layout.removeAllViews();
                        layout.addView(view);
                        ttNativeExpressAd.render();
                    }
                }
            }
        });
    }

    /**
     * Dislike is always bound with the custom dialog style. Download callbacks are added only for
     * download ads.
     */
    public final void setupInteraction(Context context,FrameLayout layout,TTNativeExpressAd ttNativeExpressAd, AdView adView, AdWrapper adWrapper) {
        // Always uses the custom dialog path, so an ad with no filter words ends up with no
        // dislike handling.
        bindDislike(context,ttNativeExpressAd, true,layout,adView, adWrapper);
        if (ttNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(ttNativeExpressAd,adWrapper);
        }
    }
    public final String buildErrorMessage(int code, String msg) {
        return "穿山甲sdk错误码: " + code + "\n" + msg;
    }

    /**
     * Passes each download state on to the wrapper's download listener when one is present.
     */
    public final void bindDownloadListener(TTNativeExpressAd ad, AdWrapper adWrapper) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            // There is one flag per listener, so each ad reports onDownloading at most once;
            // progress after a pause and resume is not passed on either.
            boolean hasShow = false;

            @Override
            public void onIdle() {
                if(!isValid()) return;
                if(adWrapper!=null && adWrapper.getDownloadListener() !=null){
                    adWrapper.getDownloadListener().onClickDownload();
                }
            }
            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if(!isValid()) return;
                // 只在第一次下载进度时回调
                if (!hasShow) {
                    hasShow = true;
                    if(adWrapper!=null && adWrapper.getDownloadListener() !=null){
                        adWrapper.getDownloadListener().onDownloading(totalBytes,currBytes,fileName,appName);
                    }
                }
            }
            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes,String fileName, String appName) {
                if(!isValid()) return;
                if(adWrapper!=null && adWrapper.getDownloadListener() !=null){
                    adWrapper.getDownloadListener().onDownloadPaused(totalBytes,currBytes,fileName,appName);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if(!isValid()) return;
                if(adWrapper!=null && adWrapper.getDownloadListener() !=null){
                    adWrapper.getDownloadListener().onDownloadFailed(totalBytes,currBytes,fileName,appName);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if(!isValid()) return;
                if(adWrapper!=null && adWrapper.getDownloadListener() !=null){
                    adWrapper.getDownloadListener().onDownloadFinished(totalBytes,fileName,appName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if(!isValid()) return;
                if(adWrapper!=null && adWrapper.getDownloadListener() !=null){
                    adWrapper.getDownloadListener().onInstalled(fileName,appName);
                }
            }

            private boolean isValid() {
                return true;
            }
        });
    }

    /**
     * With customStyle, an ad that has no filter words gets no dislike handler at all. Otherwise
     * choosing a word in DislikeDialog clears the container and reports onAdClose. The other path
     * uses the SDK callback with the activity found from context, and cancelling does nothing.
     */
    public final void bindDislike(Context context, TTNativeExpressAd ad, boolean customStyle,FrameLayout layout, AdView adView, AdWrapper adWrapper) {
        if (customStyle) {
            final List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dialog = new DislikeDialog(context, words);
            dialog.setDislikeCallback(new DislikeDialog.DislikeCallback() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    // The container is emptied before the listener is told, so the ad is off
                    // screen by the time onAdClose runs.
                    layout .removeAllViews();
                    if(adWrapper!=null && adWrapper.getAdListener()!=null){
                        adWrapper.getAdListener().onAdClose(adView);
                    }
                }
            });
            ad.setDislikeDialog(dialog);
            return;
        }

        ad.setDislikeCallback(ActivityUtil.getActivity(context), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                layout .removeAllViews();
                if(adWrapper!=null && adWrapper.getAdListener()!=null){
                    adWrapper.getAdListener().onAdClose(adView);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}

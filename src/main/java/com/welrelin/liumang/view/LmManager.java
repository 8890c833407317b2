/*
 * Requests ads for a set of slots from the server and turns the reply into inline views or popups
 * reported to an AdLoadCallback. A caller first stores slots with add on the shared instance, then
 * calls showAd, which copies and clears those slots, checks the network, builds a BidRequest and
 * posts it with a ResponseHandler. The handler checks the reply and sends multi-ad, feed-only
 * replies to dealDataWithFlag and everything else to dealData. Popups shown there go into a static
 * set that dismissForActivity prunes per activity, and the AdCallback overrides forward events to
 * the listener most recently passed to showAd.
 */
package com.welrelin.liumang.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.welrelin.liumang.bean.request.BidRequest;
import com.welrelin.liumang.bean.request.RequestedSlot;
import com.welrelin.liumang.bean.request.Size;
import com.welrelin.liumang.bean.response.Ad;
import com.welrelin.liumang.bean.response.BidResponse;
import com.welrelin.liumang.bean.response.NativeMaterial;

import ads.common.AdCallback;
import ad.popup.BannerPopup;
import ad.popup.BlockViewPopup;
import ad.popup.FullScreenAd;
import app.data.model.ArrayPayload;
import app.data.model.ImpressionPayload;

import app.ad.listener.AdLoadCallback;
import app.ad.listener.AdView;
import app.game.parse.AdData;
import app.core.feature.ad.model.AdItem;

import ads.sdk.BidRequestBuilder;
import ads.sdk.ServerConfig;
import ad.ui.AdPopupWindow;
import ad.ui.AdTracker;
import ad.ui.AdWrapper;
import ad.ui.ViewUtils;
import ads.sdk.util.ActivityUtil;
import ads.sdk.util.AppInfoUtils;
import ads.sdk.util.BidResponseParser;
import ads.sdk.util.HttpUtils;
import ads.sdk.util.NetworkUtil;
import ads.sdk.util.ScreenSizeUtil;
import app.ad.feed.CsjFeedAdHelper;
import app.ad.feed.GdtFeedHelper;
import app.ads.csj.CsjAdManager;
import app.ads.csj.SplashAdHelper;
import app.ads.csj.TencentAdLoader;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extending AdCallback lets the manager receive success, failure and click events and pass them on
 * to the stored listener; the no-arg constructor is public, so instances other than the holder's
 * can exist.
 */
public class LmManager extends AdCallback implements Serializable {
    public static final String TAG = "LmManager";
    public static final long serialVersionUID2 = 1L;
    /**
     * Static, so it is shared by every instance; dealData adds each banner, splash or interstitial
     * popup it shows, and dismissForActivity removes the ones belonging to an activity.
     */
    public static HashSet<PopupWindow> popupWindows = new HashSet<>();// 已展示的广告弹窗
    /**
     * Replaced by each add call and emptied by showAd, so it holds only the slots from the latest
     * add since the last showAd.
     */
    public List<RequestedSlot> adSlots;// 传进来的广告位

    /**
     * Set by showAd and read by the three callback overrides at the end of the class; a later
     * showAd replaces it, so events arriving after that go to the newer listener.
     */
    public AdLoadCallback listener;

    /**
     * The holder class is loaded on first access, so the instance is created lazily; the method is
     * synchronized on the LmManager class.
     */
    public static synchronized LmManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // 内部类方式创建一个单例模式
    public static class InstanceHolder {
        public static final LmManager INSTANCE = new LmManager();

        public static LmManager getInstance() {
            return INSTANCE;
        }
    }

    public LmManager() {

    }

    /**
     *  单个id加载单个广告
     */
    public LmManager add(String id, int position) {
        // A new list on each call, so an earlier add is discarded: add("a", 0) then add("b", 1)
        // leaves only slot "b" at position 1.
        adSlots = new ArrayList<>();
        RequestedSlot slot = new RequestedSlot();
        slot.setId(id);
        slot.setPosition(position);
        adSlots.add(slot);
        // Returns the holder's instance rather than this, so a chained showAd always runs on the
        // singleton.
        return getInstance();
    }

    /**
     *  添加多个广告位
     */
    public LmManager add(List<String> adSlots, int position) {
        // Each id gets the same position; an empty id list leaves adSlots empty, and showAd then
        // reports 10012.
        this.adSlots = new ArrayList<>();
        for (int i = 0; i < adSlots.size(); i++) {
            RequestedSlot slot = new RequestedSlot();
            slot.setId(adSlots.get(i));
            slot.setPosition(position);
            this.adSlots.add(slot);
        }
        return getInstance();
    }

    /**
     *  在页面销毁时销毁窗口
     * @param activity 销毁的页面
     */
    public void onDestroy(Activity activity) {
        // Pausing and destroying do the same work, so any popup tied to the activity is closed as
        // soon as it pauses.
        dismissForActivity(activity);
    }

    /**
     *  在页面暂停时销毁窗口
     * @param activity 暂停的页面
     */
    public void onPause(Activity activity) {
        // Same sweep as onDestroy; popups of other activities are left showing.
        dismissForActivity(activity);
    }

    /**
     *  销毁窗口
     * @param activity 销毁窗口的页面
     */
    public final synchronized void dismissForActivity(Activity activity) {
        // Synchronized on this instance; any exception ends the sweep silently, so entries after
        // the failing one stay in the set or cache.
        try {
            // 关闭该页面上正在显示的广告弹窗
            for (Iterator<PopupWindow> it = popupWindows.iterator(); it.hasNext(); ) {
                PopupWindow popupWindow = it.next();
                // The match is by reference: only popups whose content view was created with this
                // exact activity as its context are closed and leave the set.
                if (popupWindow != null && popupWindow.getContentView() != null && activity == popupWindow.getContentView().getContext()) {
                    // Only visible popups are dismissed, but a matching popup is removed from the
                    // set either way.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Removing through the iterator keeps the HashSet loop valid; calling
                    // popupWindows.remove here would throw ConcurrentModificationException.
                    it.remove();
                }
            }
            // The cache is reached through a reference that may have been cleared, so both the
            // reference and its target are checked before use.
            if (ad.popup.AdView.popupCache != null && ad.popup.AdView.popupCache.get() != null) {
                Map<String, AdPopupWindow> cache = ad.popup.AdView.popupCache.get();
                Set<String> keys = cache.keySet();
                for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                    String key = it.next();
                    if (cache.get(key).getContentView() != null && activity == cache.get(key).getContentView().getContext()) {
                        // Removing through the keySet iterator removes the whole mapping from the
                        // cache; the cached popups are only forgotten here, not dismissed.
                        it.remove();
                    }
                }
            }
        } catch (Exception e){}
    }



    /**
     *  请求广告
     */
    public void showAd(Context context, AdLoadCallback listener) {
        // 待请求的广告位
        List<RequestedSlot> adslots = new ArrayList<>();
        // 复制一份待请求的广告位
        for (int i = 0; i < adSlots.size(); i++) {
            // The copy is what the request and the handler use, so later add calls, which replace
            // adSlots, cannot change a request already in flight.
            RequestedSlot slot = new RequestedSlot();
            slot.setId(adSlots.get(i).getId());
            slot.setPosition(adSlots.get(i).getPosition());
            adslots.add(slot);
        }
        // Cleared before the network and empty checks, so even a failed call uses up the slots and
        // a retry needs another add.
        adSlots.clear();// 每次展示后清空请求列表
        // 设置广告加载的监听器回调
        this.listener = listener;

        // Fails synchronously with 10003 before any request is built.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            listener.onFailed(10003, "网络异常,未找到网络");// 未找到网络
            return;
        }
        // Empty when add was never given ids or when showAd runs twice without an add in between.
        if (adslots.size() == 0) {
            listener.onFailed(10012, "上传数据存在问题,例如缺少广告位id或者广告位置");// 自定义异常
            return;
        }
        // Fills device info on the same builder instance, and this runs before buildBidRequest
        // reads from it.
        BidRequestBuilder.getInstance(context).fillDeviceInfo(context);
        BidRequest adRequest = BidRequestBuilder.getInstance(context).buildBidRequest(context, adslots);
        // The handler is created here with Handler's no-arg constructor, which binds it to the
        // calling thread's Looper, so showAd must run on a thread with a Looper and the reply is
        // handled on that thread.
        HttpUtils.sendPostRequest(ServerConfig.baseUrl + "sdk/a", adRequest, new ResponseHandler(context, adslots, listener, this));
    }

    /**
     *  自定义的广告加载的handler
     */
    public static class ResponseHandler extends Handler {
        /**
         * Weak references to the four inputs; handleMessage drops the message silently if any of
         * them reads back null.
         */
        public WeakReference<List<RequestedSlot>> listRef;
        public WeakReference<Context> contextRef;
        public WeakReference<AdLoadCallback> listenerRef;
        public WeakReference<LmManager> managerRef;

        /**
         * Second-level fallbacks for the slot list and listener, consulted only when the weak
         * reference is empty.
         */
        public SoftReference<List<RequestedSlot>> listSoftRef;
        public SoftReference<AdLoadCallback> listenerSoftRef;

        /**
         * Because these strong fields hold the same objects, the weak and soft references to the
         * slot list and listener stay set while the handler is reachable; only the context and
         * manager can actually clear.
         */
        public AdLoadCallback listener;// 临时的引用，要是前两次引用都为空，那就用这次。
        public List<RequestedSlot> slots;

        /**
         * Stores the slot list and listener three ways each (weak, soft, strong) and the context
         * and manager weakly only.
         */
        public ResponseHandler(Context context, List<RequestedSlot> adslots, AdLoadCallback listener,
                               LmManager manager) {
            contextRef = new WeakReference<>(context);
            listRef = new WeakReference<>(adslots);
            listenerRef = new WeakReference<>(listener);
            managerRef = new WeakReference<>(manager);

            listSoftRef = new SoftReference<>(adslots);
            listenerSoftRef = new SoftReference<>(listener);

            this.slots = adslots;
            this.listener = listener;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Resolves all four inputs once per message; the later fallbacks only fill in the slot
            // list and a second listener variable.
            Context context = contextRef.get();
            List<RequestedSlot> adslots = listRef.get();
            AdLoadCallback listener = listenerRef.get();
            LmManager manager = managerRef.get();

            // Slot list fallback order is weak, then soft, then the strong field, so it is
            // non-null unless null was passed in.
            if (null == adslots) {
                adslots = listSoftRef.get();
            }
            if (null == adslots) {
                adslots = slots;
            }
            // Same weak, soft, strong order for the listener used in the response-validation
            // failures below.
            AdLoadCallback fallbackListener = listenerRef.get();
            if (null == fallbackListener) {
                fallbackListener = listenerSoftRef.get();
            }
            if (null == fallbackListener) {
                fallbackListener = this.listener;
            }
            // The listener checked here is the one from the weak reference, not fallbackListener.
            // If it, the context, the slot list or the manager is gone, the message is dropped and
            // no callback fires.
            if (context == null || adslots == null || listener == null || manager == null) return;
            // what 1 carries the response body as a String in obj; what 2 reports a failed
            // request.
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    Log.d("Mysize", result);
                    // A body that cannot be parsed gives null, which is reported as 10023, the
                    // same code as an empty ad list.
                    BidResponse bidResponse = BidResponseParser.parseBidResponse(result);
                    if (bidResponse == null) {
                        fallbackListener.onFailed(10023, "没有可提供的广告,或后台未配置广告");// 服务器无数据
                        return;
                    }
                    if (bidResponse.getAds() == null || bidResponse.getAds().size() == 0) {
                        fallbackListener.onFailed(10023, "没有可提供的广告,或后台未配置广告");// 服务器数据错误
                        return;
                    }
                    // With several ads, only an all-feed batch is accepted; the scan stops at the
                    // first ad that is not type 4.
                    if (bidResponse.getAds().size() > 1) {
                        // Stays -1 only if every ad is type 4. Example: types [4, 4, 2] stop at
                        // index 2 with 10022, while [4, 5] stops at index 1 with 10007.
                        int errorCode = -1;
                        for (int i = 0; i < bidResponse.getAds().size(); i++) {
                            Ad ad = bidResponse.getAds().get(i);
                            if (ad.getType() == 1 || ad.getType() == 3 || ad.getType() == 2) {
                                errorCode = 10022;// 含有开屏广告，插屏广告或banner广告
                                break;
                            }
                            if (ad.getType() != 4) {
                                errorCode = 10007;// 没有该广告类型
                                break;
                            }
                        }
                        if (errorCode == -1) {
                            // The feed-only batch is handed the weak-reference listener, not
                            // fallbackListener.
                            manager.dealDataWithFlag(context, bidResponse, adslots, listener,true);// 信息流广告
                        } else if (errorCode == 10022) {
                            fallbackListener.onFailed(10022, "多广告位同时获取广告的方式只支持信息流广告");// 多广告位同时获取广告的方式只支持信息流广告
                        } else if (errorCode == 10007) {
                            fallbackListener.onFailed(10007, "没有该广告类型");// 没有该广告类型
                        }
                        return;
                    }
                    // Exactly one ad goes to dealData regardless of its type.
                    manager.dealData(context, bidResponse, adslots, listener);
                    break;
                case 2:
                    // Network failure is reported through the weak-reference listener, which the
                    // earlier return has already checked for null.
                    listener.onFailed(10003, "网络异常，数据获取失败");// 网络异常
                    break;
            }
        }
    }

    /**
     * 处理返回结果
     */
    public final void dealData(Context context, BidResponse bidResponse, List<RequestedSlot> adslots, AdLoadCallback listener) {
        // Walks the ads in order, builds an inline view or shows a popup or starts a loader for
        // each, and finally reports all inline views in a single onSuccess call.
        Log.d("ad", "dealData");
        if (bidResponse != null) {
            Log.d("ad", "bidResponse不为null");
            if (bidResponse.getAds() != null) {
                Log.d("ad", "bidResponse.getAds()不为null");
            } else {
                Log.d("ad", "bidResponse.getAds()为null");
            }
        } else {
            Log.d("ad", "bidResponse为null");
        }
        // A reply with no ad list fails with 10020; an empty list falls through, reports nothing
        // and calls no callback.
        if (bidResponse == null || bidResponse.getAds() == null) {
            listener.onFailed(10020, "返回广告数据为空，请对照对接文档检查配置是否出错，若无法解决请联系客服");// 返回广告数据为空
        } else {
            Log.d("ad", "bidResponse");
            List<Ad> ads = bidResponse.getAds();
            // Any ad with material type 1 and type 2 replaces the whole list with just itself, and
            // the last such ad wins: for [feed A, splash B, splash C] only C is handled.
            for (int i = 0; i < bidResponse.getAds().size(); i++) {
                Ad ad = bidResponse.getAds().get(i);
                // 只叫一个开屏广告
                if (ad.getMaterial_type() == 1 && ad.getType() == 2) {
                    ads = new ArrayList<>();
                    ads.add(ad);
                }
            }
            // Collects inline views only; popups and third-party loaders report to the listener
            // themselves and are not in this list.
            List<AdView> adViews = new ArrayList<>();
            for (int i = 0; i < ads.size(); i++) {
                Log.d("ad", "for循环");
                Ad ad = ads.get(i);
                if (ad != null) {
                    Log.d("ad", "ad!=null");
                    if (ad.getMaterial_type() == 1) {
                        // The ad's slot id is matched against the requested slots to find its
                        // position; no match leaves position 0, which selects the inline path for
                        // banners.
                        String slotId = ad.getAdslot_id();
                        int position = 0;
                        for (int j = 0; j < adslots.size(); j++) {
                            if (TextUtils.equals(slotId, adslots.get(j).getId())) {
                                position = adslots.get(j).getPosition();
                                break;
                            }
                        }
                        NativeMaterial material = ad.getNative_material();
                        // An ad without native material is skipped without any callback.
                        if (material == null) continue;
                        int type = material.getNative_material_type();// 根据type判断广告
                        int adType = ad.getType();
                        switch (adType) {// 根据返回类型判断广告
                            case 1:// banner
                                if (type == 2 || type == 3) {// 图片,大图一文
                                    Log.d("ad", "准备加载top");
                                    // Position 0 makes the banner an inline view returned through
                                    // onSuccess; any other position shows it as a popup placed at
                                    // that position.
                                    switch (position) {
                                        case 0:// 信息流+组件
                                            AdWrapper adWrapper = new AdWrapper(ad, context, null, null, false);
                                            adWrapper.asAdView();
                                            adViews.add(adWrapper);
                                            break;
                                        default:
                                            // Popups go into the static set so that
                                            // dismissForActivity can close them, and drop them from
                                            // the set, when their page pauses or is destroyed.
                                            AdPopupWindow popupWindow = BannerPopup.showBanner(ActivityUtil.getActivity(context), ad, listener, position);
                                            // The popup is stored so dismissForActivity can close
                                            // it when its activity pauses or is destroyed; the
                                            // contains check leaves an already tracked popup
                                            // alone.
                                            if (!popupWindows.contains(popupWindow)) {
                                                popupWindows.add(popupWindow);
                                            }
                                            break;
                                    }
                                } else {
                                    listener.onFailed(10005, "广告类型错误，现在banner、开屏、插屏只限定支持2（图片）3（大图一文）类型");// 限定广告类型
                                }
                                break;
                            case 2:// 开屏
                                if (type == 2 || type == 3) {// 图片,大图一文
                                    // Shown as a popup on the activity obtained from the context,
                                    // then tracked like the banner popup.
                                    AdPopupWindow popupWindow = FullScreenAd.show(ActivityUtil.getActivity(context), ad, listener);
                                    if (!popupWindows.contains(popupWindow)) {
                                        popupWindows.add(popupWindow);
                                    }
                                } else {
                                    listener.onFailed(10005, "广告类型错误，现在banner、开屏、插屏只限定支持2（图片）3（大图一文）类型");// 限定广告类型
                                }
                                break;
                            case 3:// 插屏
                                if (type == 2 || type == 3) {// 图片,大图一文
                                    // The interstitial follows the same popup-and-track pattern as
                                    // the splash ad.
                                    AdPopupWindow popupWindow = BlockViewPopup.showBlock(ActivityUtil.getActivity(context), ad, listener);
                                    if (!popupWindows.contains(popupWindow)) {
                                        popupWindows.add(popupWindow);
                                    }
                                } else {
                                    listener.onFailed(10005, "广告类型错误，现在banner、开屏、插屏只限定支持2（图片）3（大图一文）类型");// 限定广告类型
                                }
                                break;
                            case 4:// 信息流
                                // Feed ads are always inline, whatever the slot position.
                                AdWrapper adWrapper = new AdWrapper(ad, context, null, null, false);
                                adWrapper.asAdView();
                                adViews.add(adWrapper);
                                break;
                        }
                    }
                    else if (ad.getMaterial_type() == 2) {
                        String slotId = ad.getAdslot_id();
                        int position = 0;
                        for (int j = 0; j < adslots.size(); j++) {
                            if (TextUtils.equals(slotId, adslots.get(j).getId())) {
                                position = adslots.get(j).getPosition();
                                break;
                            }
                        }
                        String source = ad.getAd_source();
                        // The snippet carries two ids joined by "_"; for "x_y_z" the split gives
                        // three parts and only x and y are used.
                        if (TextUtils.equals(source, "9")) {// 广点通
                            Log.d(TAG, "广点通");
                            String htmlSnippet = ad.getHtml_snippet();
                            // Each return here ends the whole method, so no onSuccess fires even
                            // for inline views already built for earlier ads in the loop.
                            if (TextUtils.isEmpty(htmlSnippet)) {
                                listener.onFailed(10017, "未获取到后台配置的广点通参数");
                                return;
                            }
                            String[] ids = htmlSnippet.split("_");
                            if (ids != null && ids.length >= 2) {
                                String gdtAppId = ids[0];
                                String gdtPosId = ids[1];
                                String interstitialAdSlotId = ad.getAdslot_id();
                                // A non-feed ad at position 0 becomes an inline wrapper; at any
                                // other position the loader singleton receives the position and
                                // shows it itself.
                                if (ad.getType() != 4) {
                                    if (position == 0) {// 信息流+组件
                                        AdWrapper adWrapper = new AdWrapper(ad, context, gdtAppId, gdtPosId, false);
                                        adWrapper.asAdView();
                                        adViews.add(adWrapper);
                                        // A wrapper whose view is null is still in adViews, but
                                        // the return means adViews is never reported.
                                        if (adWrapper.getView() == null) {
                                            listener.onFailed(10021, "系统错误，广告加载视图不存在");// 广点通的加载视图不能为空
                                            return;
                                        }
                                    } else {
                                        TencentAdLoader tencentAdLoader = TencentAdLoader.getInstance();
                                        tencentAdLoader.loadAd(ActivityUtil.getActivity(context), interstitialAdSlotId, gdtAppId, gdtPosId, ad.getType(), position, listener);
                                    }
                                } else {// 信息流
                                    AdWrapper adWrapper = new AdWrapper(ad, context, gdtAppId, gdtPosId, false);
                                    adWrapper.asAdView();
                                    adViews.add(adWrapper);
                                    if (adWrapper.getView() == null) {
                                        listener.onFailed(10021, "系统错误，广告加载视图不存在");// 广点通的加载视图不能为空
                                        return;
                                    }
                                }
                            } else {
                                listener.onFailed(10017, "未获取到后台配置的广点通参数");// 没获取到广点通id
                                return;
                            }
                        } else if (TextUtils.equals(source, "11")) {// 穿山甲
                            Log.d(TAG, "穿山甲");
                            String htmlSnippet = ad.getHtml_snippet();
                            if (TextUtils.isEmpty(htmlSnippet)) {
                                listener.onFailed(10018, "未获取到后台配置的穿山甲参数");// 没获取到csj参数
                                return;
                            }
                            String[] ids = htmlSnippet.split("_");
                            // Splits the snippet into an app id and a slot id, as in the source
                            // "9" branch; fewer than two parts fails with 10018.
                            if (ids != null && ids.length >= 2) {
                                String csjAppId = ids[0];
                                String appName = AppInfoUtils.getAppName(context);
                                String csjAdSlotId = ids[1];// 从后台获取的资源位
                                String interstitialAdSlotId = ad.getAdslot_id();
                                Size size = new Size();
                                switch (ad.getType()) {// 根据返回类型判断广告
                                    case 1:// banner
                                        // Banner requests a width of 600 and height 0; at position
                                        // 0 it is instead built inline and the break skips loadAd.
                                        size.setWidth(600);
                                        size.setHeight(0);
                                        if (position == 0) {// 信息流+组件
                                            AdWrapper adWrapper = new AdWrapper(ad, context, csjAppId, csjAdSlotId, false);
                                            adWrapper.asAdView();
                                            adViews.add(adWrapper);
                                            if (adWrapper.getView() == null) {
                                                listener.onFailed(10021, "系统错误，广告加载视图不存在");// 穿山甲的加载视图不能为空
                                                return;
                                            }
                                            break;
                                        }
                                        CsjAdManager.getInstance().loadAd(ActivityUtil.getActivity(context), interstitialAdSlotId, csjAppId, appName, csjAdSlotId, ad.getType(), position, true, size, listener);
                                        break;
                                    case 2:// 开屏
                                        // The splash request is sized to the full screen, with the
                                        // height read from the activity.
                                        size.setWidth(ScreenSizeUtil.getScreenWidth(context));
                                        size.setHeight(ScreenSizeUtil.getScreenHeight(ActivityUtil.getActivity(context)));
                                        CsjAdManager.getInstance().loadAd(ActivityUtil.getActivity(context), interstitialAdSlotId, csjAppId, appName, csjAdSlotId, ad.getType(), position, false, size, listener);
                                        break;
                                    case 3:// 插屏
                                        // Interstitial requests width 300 and height 0 with the
                                        // same flag value as the banner.
                                        size.setWidth(300);
                                        size.setHeight(0);
                                        CsjAdManager.getInstance().loadAd(ActivityUtil.getActivity(context), interstitialAdSlotId, csjAppId, appName, csjAdSlotId, ad.getType(), position, true, size, listener);
                                        break;
                                    case 4:// 信息流
                                        // Feed ads from this source are always built inline and
                                        // returned through onSuccess.
                                        AdWrapper adWrapper = new AdWrapper(ad, context, csjAppId, csjAdSlotId, false);
                                        adWrapper.asAdView();
                                        adViews.add(adWrapper);
                                        if (adWrapper.getView() == null) {
                                            listener.onFailed(10021, "系统错误，广告加载视图不存在");
                                            return;// 穿山甲的加载视图不能为空
                                        }
                                        Log.d("viewCeshi", "提供的view:" + adWrapper.getView());
                                        break;
                                }
                            } else {
                                listener.onFailed(10018, "未获取到后台配置的穿山甲参数");// 没获取到csj参数
                                return;
                            }
                        }
                        else if (TextUtils.equals(source, "12")) {
                            // This source is handed the slot id, the fixed string "102", the type
                            // and the position, and reports to the listener itself.
                            SplashAdHelper.getInstance().loadAd(context, slotId, "102", ad.getType(), position, listener);
                        }
                    } else {
                        // Any other material type fails with 10019 but the loop continues with the
                        // next ad.
                        listener.onFailed(10019, "广告类型返回错误，现在只支持易有效广告和网盟广告（穿山甲，广点通，珊瑚）");// 广告类型返回错误
                    }
                } else {
                    listener.onFailed(10020, "返回广告数据为空，请对照对接文档检查配置是否出错，若无法解决请联系客服");// 返回广告数据为空
                }
            }
            // onSuccess is skipped when no inline view was built, so a reply made only of popups
            // gets no success call from here.
            if (adViews.size() > 0) {
                listener.onSuccess(null, adViews);
            }
        }
    }

    /**
     * 处理返回结果
     */
    public final void dealDataWithFlag(Context context, BidResponse bidResponse, List<RequestedSlot> adslots, AdLoadCallback listener, boolean sign) {
        // Handles a batch already checked to hold only type 4 ads: ads sharing a snippet are
        // merged into one AdItem with a count, and each item then yields that many feed views.
        Log.d("ad", "dealData");
        if (bidResponse != null) {
            Log.d("ad", "bidResponse不为null");
            if (bidResponse.getAds() != null) {
                Log.d("ad", "bidResponse.getAds()不为null");
            } else {
                Log.d("ad", "bidResponse.getAds()为null");
            }
        } else {
            Log.d("ad", "bidResponse为null");
        }
        if (bidResponse == null || bidResponse.getAds() == null) {
            listener.onFailed(10020, "返回广告数据为空，请对照对接文档检查配置是否出错，若无法解决请联系客服");// 返回广告数据为空
        } else {
            Log.d("ad", "bidResponse");
            // Every inline view from every group is gathered here and reported once at the end.
            List<AdView> adViews = new ArrayList<>();
            List<Ad> ads = bidResponse.getAds();
            // One AdItem per distinct snippet text among sources "9" and "11", plus one per ad
            // without a snippet; ads from any other source that do have a snippet are dropped.
            List<AdItem> adItems = new ArrayList<>();// 按html_snippet合并后的广告列表
            for (int i = 0; i < ads.size(); i++) {
                Ad ad = ads.get(i);
                String key = ad.getHtml_snippet();
                // Ads with an empty snippet, or the literal text "null", are never merged and keep
                // a count of 1.
                if (TextUtils.isEmpty(key) || key.equals("null")) {
                    AdItem adItem = new AdItem();
                    adItem.setAd(ad);
                    adItem.setText("");
                    adItem.setCount(1);
                    adItem.setIndex(1001);
                    adItems.add(adItem);
                    continue;
                }
                String source = ad.getAd_source();
                if (source.equals("9")) {// 广点通
                    AdItem item = null;
                    for (int j = 0; j < adItems.size(); j++) {
                        // Matching uses the snippet text alone, so if two items share it the last
                        // one wins, and an ad from one source can raise the count of an item
                        // created by the other.
                        if (adItems.get(j).getText().equals(key)) {
                            item = adItems.get(j);
                        }
                    }
                    if (item != null) {
                        // Example: three source "11" ads with snippet "a_b" and one source "9" ad
                        // with "c_d" give two items, with counts 3 and 1.
                        item.setCount(item.getCount() + 1);
                    } else {
                        AdItem adItem = new AdItem();
                        adItem.setAd(ad);
                        adItem.setText(key);
                        adItem.setCount(1);
                        adItem.setIndex(1003);
                        adItems.add(adItem);
                    }
                } else if (source.equals("11")) {// 穿山甲
                    AdItem item = null;
                    for (int j = 0; j < adItems.size(); j++) {
                        if (adItems.get(j).getText().equals(key)) {
                            item = adItems.get(j);
                        }
                    }
                    if (item != null) {
                        item.setCount(item.getCount() + 1);
                    } else {
                        AdItem adItem = new AdItem();
                        adItem.setAd(ad);
                        adItem.setText(key);
                        adItem.setCount(1);
                        adItem.setIndex(1002);
                        adItems.add(adItem);
                    }
                }
            }
            for (int i = 0; i < adItems.size(); i++) {
                Log.d("ad", "for循环");
                Ad ad = adItems.get(i).getAd();
                AdItem adItem = adItems.get(i);
                if (ad != null) {
                    Log.d("ad", "ad!=null");
                    // Material type 1 yields one wrapper per item even when its count is above 1;
                    // ads without native material are skipped silently.
                    if (ad.getMaterial_type() == 1) {// 易有效广告
                        if (ad.getNative_material() != null) {
                            switch (ad.getType()) {// 根据返回类型判断广告
                                case 1:// banner
                                case 3:// 插屏
                                case 2:// 开屏
                                    listener.onFailed(10022, "多广告位同时获取广告的方式只支持信息流广告");// 多广告位同时获取广告的方式只支持信息流广告
                                    break;
                                case 4:// 信息流
                                    AdWrapper wrapper = new AdWrapper(adItem.getAd(), context, null, null, false);
                                    wrapper.asAdView();
                                    adViews.add(wrapper);
                                    break;
                            }
                        }
                    }
                    else if (ad.getMaterial_type() == 2) {
                        String source = ad.getAd_source();
                        if (TextUtils.equals(source, "9")) {// 广点通
                            Log.d(TAG, "广点通");
                            String htmlSnippet = ad.getHtml_snippet();
                            // Reached by material type 2 ads that had no snippet and were grouped
                            // alone, which then fail with 10017 and end the method.
                            if (TextUtils.isEmpty(htmlSnippet)) {
                                listener.onFailed(10017, "未获取到后台配置的广点通参数");// 广点通参数为空
                                return;
                            }
                            String[] ids = htmlSnippet.split("_");
                            if (ids == null || ids.length < 2) {
                                listener.onFailed(10017, "未获取到后台配置的广点通参数");// 广点通参数为空
                                return;
                            }
                            String gdtAppId = ids[0];
                            String gdtPosId = ids[1];
                            switch (ad.getType()) {// 根据返回类型判断广告
                                case 1:// banner
                                case 3:// 插屏
                                case 2:// 开屏
                                // Default shares the failure branch, so every type except 4 is
                                // rejected with 10022.
                                default:
                                    listener.onFailed(10022, "多广告位同时获取广告的方式只支持信息流广告");// 多广告位同时获取广告的方式只支持信息流广告
                                    break;
                                case 4:// 信息流
                                    List<AdView> adWrappers = new ArrayList<>();
                                    List<View> views = new ArrayList<>();
                                    List<AdWrapper> wrappers = new ArrayList<>();
                                    // One placeholder wrapper per merged ad: a count of 3 gives
                                    // three wrappers and three views, all passed to the helper
                                    // together so it can fill them.
                                    for (int j = 0; j < adItem.getCount(); j++) {
                                        AdWrapper wrapper = new AdWrapper(ad, context, true);
                                        wrapper.asAdView();
                                        adWrappers.add(wrapper);
                                        views.add(wrapper.getView());
                                        wrappers.add(wrapper);
                                    }
                                    // The list is empty only when the count is zero or less.
                                    if (adWrappers.size() == 0) {
                                        listener.onFailed(10021, "系统错误，广告加载视图不存在");// 广点通的加载视图不能为空
                                        return;
                                    }
                                    // Wrappers go into adViews before the helper runs;
                                    // runOnUiThread runs at once on the UI thread and otherwise
                                    // posts, so loading may begin before or after the final
                                    // onSuccess.
                                    adViews.addAll(adWrappers);
                                    // The Runnable captures the lists and ids, so the helper works
                                    // on the same wrapper objects that onSuccess returns to the
                                    // caller.
                                    ActivityUtil.getActivity(context).runOnUiThread(new Runnable() {// 在主线程中加载
                                        @Override
                                        public void run() {
                                            GdtFeedHelper gdtFeedHelper = new GdtFeedHelper();
                                            gdtFeedHelper.loadAd(context, views, gdtAppId, gdtPosId, adWrappers, wrappers);
                                        }
                                    });
                                    break;
                            }
                        }
                        else if (TextUtils.equals(source, "11")) {// 穿山甲
                            Log.d(TAG, "穿山甲");
                            String htmlSnippet = ad.getHtml_snippet();
                            if (TextUtils.isEmpty(htmlSnippet)) {
                                listener.onFailed(10018, "未获取到后台配置的穿山甲参数");// 穿山甲参数为空
                                return;
                            }
                            String[] ids = htmlSnippet.split("_");
                            if (ids == null || ids.length < 2) {
                                listener.onFailed(10018, "未获取到后台配置的穿山甲参数");// 穿山甲参数为空
                                return;
                            }
                            // The first two parts of the snippet are used as in dealData; fewer
                            // than two parts fails with 10018 and ends the method.
                            String csjAppId = ids[0];
                            String appName = AppInfoUtils.getAppName(context);
                            String csjAdSlotId = ids[1];// 从后台获取的资源位
                            String interstitialAdSlotId = ad.getAdslot_id();// 易有效的广告id
                            switch (ad.getType()) {
                                case 1:// banner
                                case 3:// 插屏
                                case 2:// 开屏
                                    listener.onFailed(10022, "多广告位同时获取广告的方式只支持信息流广告");// 多广告位同时获取广告的方式只支持信息流广告
                                    break;
                                case 4:// 信息流
                                    List<AdView> adWrappers = new ArrayList<>();
                                    List<View> views = new ArrayList<>();
                                    List<AdWrapper> wrappers = new ArrayList<>();
                                    Log.d("Mysize", "num:" +adItem.getCount());
                                    // Builds count placeholder wrappers exactly as in the source
                                    // "9" branch; the log records the merged count.
                                    for (int j = 0; j < adItem.getCount(); j++) {
                                        AdWrapper wrapper = new AdWrapper(ad, context, true);
                                        wrapper.asAdView();
                                        adWrappers.add(wrapper);
                                        views.add(wrapper.getView());
                                        wrappers.add(wrapper);
                                    }
                                    if (adWrappers.size() == 0) {
                                        listener.onFailed(10021, "系统错误，广告加载视图不存在");// 穿山甲的加载视图不能为空
                                        return;
                                    }
                                    adViews.addAll(adWrappers);
                                    // Unlike the source "9" helper, this helper also receives the
                                    // listener, along with the app name and both ids.
                                    ActivityUtil.getActivity(context).runOnUiThread(new Runnable() {// 在主线程中加载
                                        @Override
                                        public void run() {
                                            CsjFeedAdHelper csjFeedAdHelper = new CsjFeedAdHelper();
                                            csjFeedAdHelper.bindViews(context, views, listener, csjAppId, csjAdSlotId, appName, adWrappers, wrappers);
                                        }
                                    });
                                    break;
                            }
                        }
                        else if (TextUtils.equals(source, "12")) {
                            // 该来源在多广告位方式下不处理
                        }
                    } else {
                        // Unknown material types fail with 10019 and the loop continues with the
                        // next item.
                        listener.onFailed(10019, "广告类型返回错误，现在只支持易有效广告和网盟广告（穿山甲，广点通，珊瑚）");// 广告类型返回错误
                    }
                } else {
                    listener.onFailed(10020, "返回广告数据为空，请对照对接文档检查配置是否出错，若无法解决请联系客服");// 返回广告数据为空
                }
            }
            // Reported once with every wrapper from every group, or not at all when none was
            // built.
            if (adViews.size() > 0) {
                listener.onSuccess(null, adViews);
            }
        }
    }

    /**
     * 跳转到点击链接指向的页面  直接跳转
     */
    public void jumpAdLink(Context context, Ad ad) {
        // A missing ad or missing native material returns without opening anything.
        if (ad == null || ad.getNative_material() == null) {
            return;
        }
        NativeMaterial nativeMaterial = ad.getNative_material();
        // Opens the click URL directly without sending any click monitoring.
        ViewUtils.openUrl(context, nativeMaterial.getClick_url());
    }

    /**
     * 跳转到点击链接指向的页面  先发广告链接后跳转
     */
    public void jumpAndSendUrl(Context context, Ad ad) {
        if (ad == null || ad.getNative_material() == null) {
            return;
        }
        // Click monitor URLs are reported before the click URL is opened with the reporting
        // variant of openUrl.
        ArrayPayload arrayPayload = new ArrayPayload();
        NativeMaterial nativeMaterial = ad.getNative_material();
        arrayPayload.setUrls(nativeMaterial.getClick_monitor_url());

        AdTracker.getInstance().reportClick(context, arrayPayload);
        ViewUtils.openUrlWithReport(context, nativeMaterial.getClick_url());
    }

    /**
     * 发送展示链接
     */
    public void sendDisplayUrls(Context context, Ad ad) {
        if (ad == null || ad.getNative_material() == null) {
            return;
        }
        NativeMaterial nativeMaterial = ad.getNative_material();
        // Sends the material's impression log URLs through the tracker singleton; nothing is
        // opened.
        ImpressionPayload arrayPayload = new ImpressionPayload();
        arrayPayload.setUrls(nativeMaterial.getImpression_log_url());
        AdTracker.getInstance().reportImpression(context, arrayPayload);
    }

    /**
     * 发送点击监测链接
     */
    public void sendClickUrls(Context context, Ad ad) {
        if (ad == null || ad.getNative_material() == null) {
            return;
        }
        // Sends click monitor URLs only, without navigating, unlike jumpAndSendUrl.
        ArrayPayload arrayPayload = new ArrayPayload();
        NativeMaterial nativeMaterial = ad.getNative_material();
        arrayPayload.setUrls(nativeMaterial.getClick_monitor_url());
        AdTracker.getInstance().reportClick(context, arrayPayload);
    }

    /**
     * 成功回调，转发给监听器
     */
    @Override
    public void onSuccess(String name) {
        // Runs the base behaviour, then forwards with a null view list to whatever listener showAd
        // stored last.
        super.onSuccess(name);
        if (listener != null) {
            listener.onSuccess(name, null);
        }
    }

    /**
     * 失败回调，转发给监听器
     *
     * @param code 错误码
     */
    @Override
    public void onFailed(int code) {
        // The code is forwarded with an empty message, since this override receives no text.
        super.onFailed(code);
        if (listener != null) {
            listener.onFailed(code, "");
        }
    }

    /**
     * 广告点击回调，转发给监听器
     */
    @Override
    public void onClick(int type, AdData adData) {
        // Forwards the click type and data unchanged once the base handling has run.
        super.onClick(type, adData);
        if (listener != null) {
            listener.onClick(type, adData);
        }
    }

}

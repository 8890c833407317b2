/*
 * Wraps one Ad as an AdView. At construction it inflates a platform-specific item view, and
 * render() later passes that view to AdUiDispatcher for display. Both choices branch first on
 * whether getAdKind() is 1, then on ad.getType(): type 1 takes the AdItemInflater / show*OnUi
 * paths and other types take the feed-style paths. Listeners, the impression flag and a native
 * express view are kept as plain fields for dispatch code to read. render() reads the adView
 * field, which only asAdView() assigns, so asAdView() must be called before render().
 */
package ad.ui;

import android.content.Context;
import android.view.View;

import app.ad.listener.AdView;

import com.welrelin.liumang.bean.response.Ad;

import ads.express.AdItemInflater;

import ads.sdk.util.AdUiDispatcher;

import feed.ad.view.FeedAdViewFactory;

public class AdWrapper implements AdView {

    /**
     * This holds whatever initView picked. It stays null when the kind is not 1 and the source is
     * neither "9" nor "11".
     */
    public android.view.View view;
    public Ad ad;
    /**
     * Only asAdView() sets this, to this wrapper. render() passes it on and calls getView() on it
     * for sources "9" and "11".
     */
    public AdView adView;
    public Context context;
    public String appId;
    public String slotId;
    public AdView.AdListener adListener;
    public AdView.DownloadListener downloadListener;
    /**
     * This is set from the constructors' deferred flag. When true, render() skips the non-type-1
     * paths for sources "9" and "11".
     */
    public boolean deferred = false;

    /**
     * This class only stores the flag. Callers set it once they have reported the impression, so
     * it is not reported twice.
     */
    public boolean impressionSent = false;

    @Override
    public void setAdListener(AdView.AdListener listener) {
        adListener = listener;
    }


    @Override
    public void setDownloadListener(AdView.DownloadListener listener) {
        downloadListener = listener;
    }

    public void setImpressionSent(boolean impressionSent) {
        this.impressionSent = impressionSent;
    }


    /**
     * initView runs last because it reads ad and context, which must be assigned first.
     */
    public AdWrapper(Ad ad, Context context, String appId, String slotId, boolean deferred) {
        this.ad = ad;
        this.context = context;
        this.appId = appId;
        this.slotId = slotId;
        this.deferred = deferred;
        initView();
    }

    @Override
    public  int getType(){
        // Kind 1 reports the type of the ad's native material. Every other kind reports 1.
        if(getAdKind() == 1){
            return ad.getNative_material().getNative_material_type();
        } else {
            return 1;
        }
    }

    /**
     * This constructor leaves appId and slotId null, and render() passes them on for
     * sources "9" and "11".
     */
    public AdWrapper(Ad ad, Context context, boolean deferred) {
        this.ad = ad;
        this.context = context;

        this.deferred = deferred;
        initView();
    }

    public void initView(){
        // Only kind 1 is tested here. Any other kind falls through to the source checks, so source
        // "9" picks GDT views even when the material type is not 2.
        if (getAdKind() == 1){
            // 返回各平台各自样式的 view
            if(ad.getType() == 1){
                view = AdItemInflater.yyxItemView(context);
            } else {
                view = FeedAdViewFactory.createYyxItemView(context);
            }
        } else {
            if((ad.getAd_source()).equals("9")){
                if(ad.getType() == 1){
                    view = AdItemInflater.gdtItemView(context);
                } else {
                    view = FeedAdViewFactory.createGdtItemView(context);
                }
            } else if((ad.getAd_source()).equals("11")){
                if(ad.getType() == 1){
                    view = AdItemInflater.csjItemView(context);
                } else {
                    view = FeedAdViewFactory.createCsjItemView(context);
                }
            }
        }
    }

    public AdView.DownloadListener getDownloadListener() {
        if (downloadListener != null) {
            return downloadListener;
        }
        return null;
    }

    /**
     * Calling this is what makes render() work, since it fills the adView field that render()
     * dereferences.
     */
    public AdView asAdView() {
        adView = this;
        return this;
    }

    public AdView.AdListener getAdListener() {
        if (adListener != null) {
            return adListener;
        }
        return null;
    }

    public boolean isImpressionSent() {
        return impressionSent;
    }


    // 1: 物料类型为 1；2: 广告源 "9"；3: 广告源 "11"；0: 其他
    public int getAdKind(){
        // For example, material type 1 gives 1 whatever the source. Type 2 gives 2 for source "9",
        // 3 for "11" and 0 for any other source. Material type 3 gives 0.
        if(ad.getMaterial_type() == 1){
            return 1;
        } else if (ad.getMaterial_type() == 2) {
            if((ad.getAd_source()).equals("9")){
                return 2;
            } else if((ad.getAd_source()).equals("11")){
                return 3;
            }
        }
        return 0;
    }

    @Override
    public void render() {
        if (getAdKind() == 1){
            if(ad.getType() == 1){
                AdUiDispatcher.showOnUi(context, ad, adView, this);
            } else {
                AdUiDispatcher.showFeedAdViewOnUi(context, ad, adView, this);
            }
        } else {
            if((ad.getAd_source()).equals("9")){
                if (ad.getType() == 1) {
                    AdUiDispatcher.showGdtBannerOnUi(context, adView.getView(), appId, slotId, adView, this);
                } else {
                    // With deferred true, a non-type-1 ad from source "9" or "11" shows nothing
                    // here, and the caller must display it by other means.
                    if (!deferred) {
                        AdUiDispatcher.showGdtFeedOnUi(context, adView.getView(), appId, slotId, adView, this);
                    }
                }
            } else if((ad.getAd_source()).equals("11")){
                if (ad.getType() == 1) {
                    AdUiDispatcher.showCsjFeedOnUi(context, adView.getView(), appId, slotId, adView, this);
                } else {
                    if (!deferred) {
                        AdUiDispatcher.showCsjBannerOnUi(context, adView.getView(), appId, slotId, adView, this);
                    }
                }
            }
        }
    }

    @Override
    public View getView() {
        return view;
    }

    /** The GDT feed view that GdtFeedHelper loaded into this wrapper's gdt_view. */
    public com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView;

    @Override
    public void setNativeExpressADView(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }
}

/*
 * Creates a unified banner view for the given ids, puts it in the gdt_view frame of the parent
 * view at full screen width with a 6.4:1 width-to-height ratio, and starts loading it. This
 * instance is registered as the banner's listener. Fields keep the context, parent, container and
 * current banner, and a banner from an earlier loadBanner call is destroyed before the new one is
 * made.
 */
package ads.express;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.welrelin.liumang.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import ad.ui.AdWrapper;
import ads.sdk.util.ActivityUtil;
import app.ad.listener.AdView;

public class GdtBannerLoader implements UnifiedBannerADListener {
    public FrameLayout container;
    public View parentView;
    public UnifiedBannerView bannerView;
    public Context context;

    public void loadBanner(Context context, View parentView, String appId, String bannerId, final AdView adView, final AdWrapper wrapper) {
        this.context = context;
        this.parentView = parentView;
        container = (FrameLayout) parentView.findViewById(R.id.gdt_view);
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        Activity activity = ActivityUtil.getActivity(context);
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(activity, appId, bannerId, this);
        // The new banner is added to the container without removing its earlier children.
        container.addView(bannerView, getUnifiedBannerLayoutParams(ActivityUtil.getActivity(context)));
        bannerView.loadAD();
    }


    /**
     * banner宽高比为6.4:1
     */
    public final FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height comes from the screen width: a 1080 px wide screen gives 1080 / 6.4 = 168.75,
        // rounded to 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onADClicked() {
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

}

/*
 * Moves ad rendering and loader calls onto the main thread. Each method resolves an Activity from
 * the context through ActivityUtil. It then posts a Runnable with runOnUiThread, and that Runnable
 * builds a fresh renderer or loader and passes the arguments through. Two methods render an
 * already fetched Ad. The other four hand an app id and slot id to the Csj or Gdt banner and feed
 * loaders along with the target View. No method returns a result; outcomes reach callers through
 * the AdView and AdWrapper they pass in.
 */
package ads.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.welrelin.liumang.bean.response.Ad;

import ad.ui.AdWrapper;
import ads.express.CsjBannerLoader;
import ads.express.FeedAdRenderer;
import ads.express.GdtBannerLoader;
import feed.ad.view.CsjFeedAdLoader;
import feed.ad.view.FeedAdViewRenderer;
import feed.ad.view.GdtFeedAdLoader;
import app.ad.listener.AdView;

public class AdUiDispatcher {

    public static void showOnUi(final Context context, final Ad ad, final AdView adView, final AdWrapper adWrapper) {

        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // queues it, so this method may return before rendering happens.
        Activity activity = ActivityUtil.getActivity(context);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new renderer per call keeps no state between ads. Note that the renderer takes
                // adWrapper before adView, the reverse of this method's parameter order.
                new FeedAdRenderer().renderFeedAd(ad, context,adWrapper,adView);
            }
        });
    }

    public static void showGdtBannerOnUi(final Context context,final View view, final String appId,final String slotId,final AdView adView, final AdWrapper adWrapper) {

        Activity activity = ActivityUtil.getActivity(context);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GdtBannerLoader().loadBanner(context, view, appId, slotId, adView, adWrapper);
            }
        });
    }

    public static void showCsjFeedOnUi(final Context context, final View view, final String appId, final String slotId, final AdView adView, final AdWrapper adWrapper) {

        Activity activity = ActivityUtil.getActivity(context);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Debug log only; it has no effect on loading.
                Log.d("CsFragment111","给我加载");
                new CsjFeedAdLoader().loadAd(context,view,appId,slotId,adView,adWrapper);
            }
        });
    }

    public static void showGdtFeedOnUi(final Context context, final View view, final String appId,final String slotId,final AdView adView, final AdWrapper adWrapper) {

        Activity activity = ActivityUtil.getActivity(context);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new GdtFeedAdLoader().loadNativeAd(context,view,appId,slotId,adView,adWrapper);

            }
        });
    }

    public static void showCsjBannerOnUi(final Context context, final View view, final String appId,final String slotId,final AdView adView, final AdWrapper adWrapper) {

        Activity activity = ActivityUtil.getActivity(context);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new CsjBannerLoader().loadAd(context,view,appId,slotId,adView,adWrapper);

            }
        });
    }

    public static void showFeedAdViewOnUi(final Context context,final Ad ad, final AdView adView, final AdWrapper adWrapper) {

        Activity activity = ActivityUtil.getActivity(context);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same flow as showOnUi, but with FeedAdViewRenderer, which also takes adWrapper
                // before adView.
                new FeedAdViewRenderer().renderFeedAd(ad, context,adWrapper,adView);
            }
        });
    }

}

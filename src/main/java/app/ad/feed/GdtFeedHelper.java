/*
 * Loads native express ads for one ad unit into the gdt_view containers of the views the caller
 * supplies. loadAd collects the containers and sets count to their number. It then builds a
 * NativeExpressAD with its listener, applies video options from the hosting activity's intent and
 * a play policy, and requests count ads. When ads load, each one is attached to the container at
 * the same index, stored on its AdView, reported through that index's AdWrapper and rendered.
 * No-fill and render failures reach only the first wrapper, and only while nothing has been
 * stored. The static helpers turn intent extras and policy constants into SDK settings.
 */
package app.ad.feed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.annotation.Nullable;

import com.welrelin.liumang.R;
import com.welrelin.liumang.view.FilletFrameLayout;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import ads.sdk.util.ActivityUtil;
import ad.ui.AdWrapper;
import app.ad.listener.AdView;

import java.util.ArrayList;
import java.util.List;

public class GdtFeedHelper {
    /**
     * Number of ads to request, set by loadAd to the number of containers; it stays 1 until the
     * first load.
     */
    public int count =1;
    //优量汇
    public NativeExpressAD nativeAd;

    public List<View> views = new ArrayList<>();
    /**
     * Cleared on each loadAd and filled with loaded ad views; its size decides whether failures
     * are still reported.
     */
    public List<NativeExpressADView> expressViews = new ArrayList<>();

    public GdtFeedHelper() {
        /** 视频监听 */
        new NativeExpressMediaListener() {

            @Override
            public void onVideoInit(NativeExpressADView adView) {
            }

            @Override
            public void onVideoLoading(NativeExpressADView adView) {
            }

            @Override
            public void onVideoCached(NativeExpressADView adView) {
            }

            @Override
            public void onVideoReady(NativeExpressADView adView, long duration) {
            }

            @Override
            public void onVideoStart(NativeExpressADView adView) {
            }

            @Override
            public void onVideoPause(NativeExpressADView adView) {
            }

            @Override
            public void onVideoComplete(NativeExpressADView adView) {
            }

            @Override
            public void onVideoError(NativeExpressADView adView, AdError error) {
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView adView) {
            }

            @Override
            public void onVideoPageClose(NativeExpressADView adView) {
            }
        };
    }

    /**
     * The caller's views list is kept as given, not copied. containers, adViews and callbacks are
     * indexed by the same i for every loaded ad, and callbacks needs at least one entry for
     * failure reports.
     */
    public void loadAd(Context context, List<View> views, String appId, String id, List<AdView> adViews, List<AdWrapper> callbacks){
        this.views = views;
        expressViews.clear();
        List<FilletFrameLayout> containers = new ArrayList<>();
        for (int i = 0; i < this.views.size(); i++) {
            containers.add(views.get(i).findViewById(R.id.gdt_view));
        }
        // For example, three views give count 3, and loadAD(3) below asks for three ads.
        count = containers.size();

        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeAd = new NativeExpressAD(context, adSize, appId, id,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError e) {
                        // Only the first wrapper is told about a no-fill, and only if no ad has
                        // been stored yet.
                        if(expressViews.size()<=0) callbacks.get(0).getAdListener().onAdShowError(20002,e.getErrorMsg());
                    }
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // A batch is accepted while the number already stored is at most
                        // adViews.size(), and the check runs before the new list is added.
                        if(expressViews.size()<=adViews.size()){
                            expressViews.addAll(list);
                            for (int i = 0; i < list.size(); i++) {
                            // onAdShow fires when the ad loads, before render() is called.
                            callbacks.get(i).getAdListener().onAdShow(adViews.get(i));
                            adViews.get(i).setNativeExpressADView(list.get(i));
                            FilletFrameLayout container = containers.get(i);
                            NativeExpressADView expressView = list.get(i);
                            // The container is cleared so that it holds only this ad's view.
                            container.removeAllViews();
                            container.addView(expressView);
                            expressView.render();
                            }
                        }

                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        if(expressViews.size()<=0) callbacks.get(0).getAdListener().onAdShowError(20002,"onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }
                });
        // Options come from the intent of the activity found from context; with no intent or with
        // none_option set, no video option is applied.
        VideoOption videoOption = buildVideoOption(ActivityUtil.getActivity(context).getIntent());
        if (videoOption != null) {
            nativeAd.setVideoOption(videoOption);
        }
        // Always called with ALWAYS, so the policy passed to the SDK is AUTO.
        nativeAd.setVideoPlayPolicy(getVideoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS, context));
        // Requests count ads, one per container found above.
        nativeAd.loadAD(count);
    }
    /**
     * Returns null when the intent is null or none_option is true; otherwise it builds the options
     * from the intent extras.
     */
    @Nullable
    public static VideoOption buildVideoOption(Intent data) {
        if (data == null) {
            return null;
        }
        // Each missing extra falls back to the default shown, for example auto-play policy ALWAYS
        // and muted auto-play.
        if (!data.getBooleanExtra("none_option", false)) {
            VideoOption.Builder builder = new VideoOption.Builder()
                    .setAutoPlayPolicy(
                            data.getIntExtra("network", VideoOption.AutoPlayPolicy.ALWAYS))
                    .setAutoPlayMuted(data.getBooleanExtra("mute", true))
                    .setDetailPageMuted(data.getBooleanExtra("detail_page_muted", false))
                    .setNeedCoverImage(data.getBooleanExtra("need_cover", true))
                    .setNeedProgressBar(data.getBooleanExtra("need_progress", true))
                    .setEnableDetailPage(data.getBooleanExtra("enable_detail_page", true))
                    .setEnableUserControl(data.getBooleanExtra("enable_user_control", false));
            return builder.build();
        }
        return null;
    }
    /**
     * Maps ALWAYS to AUTO and NEVER to MANUAL. WIFI depends on the Wi-Fi state, and any other
     * value gives UNKNOWN.
     */
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        switch (videoPolicy) {
            case VideoOption.AutoPlayPolicy.ALWAYS:
                return VideoOption.VideoPlayPolicy.AUTO;
            // The Wi-Fi state is read once, at the time of the call, so a later change of
            // connection does not alter the policy already returned.
            case VideoOption.AutoPlayPolicy.WIFI:
                // 仅在 WiFi 连接时自动播放
                NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Gives AUTO when Wi-Fi is connected and MANUAL otherwise, including when no Wi-Fi
                // network info exists.
                return networkInfo == null || !networkInfo.isConnected()
                        ? VideoOption.VideoPlayPolicy.MANUAL : VideoOption.VideoPlayPolicy.AUTO;
            case VideoOption.AutoPlayPolicy.NEVER:
                return VideoOption.VideoPlayPolicy.MANUAL;
            default:
                return VideoOption.VideoPlayPolicy.UNKNOWN;
        }
    }
}

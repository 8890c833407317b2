/*
 * Loads one native express ad from the ad SDK into the FrameLayout with id gdt_view and maps SDK
 * events to the AdWrapper listener. loadNativeAd stores the frame and creates a NativeExpressAD
 * with full width and automatic height. It applies video options read from the hosting activity's
 * intent and a play policy from resolveAutoPlayPolicy, then requests one ad. On load, the first ad
 * view replaces the frame's content and is rendered. No-ad and render failures become errors 10004
 * and 10016, and clicks and closes are forwarded.
 */
package feed.ad.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.welrelin.liumang.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import ads.sdk.util.ActivityUtil;
import ad.ui.AdWrapper;
import app.ad.listener.AdView;

import java.util.List;

public class GdtFeedAdLoader {
    /**
     * Set by each loadNativeAd call. The load callback reads it when it fires, so it targets the
     * frame from the latest call.
     */
    public FrameLayout container;
    public NativeExpressAD nativeAd;

    public GdtFeedAdLoader() {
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
            public void onVideoReady(NativeExpressADView adView, long videoDuration) {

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
     * Each call builds a new NativeExpressAD and replaces nativeAd. The listener captures wrapper
     * and adView from the arguments, not from fields.
     */
    public void loadNativeAd(Context context, View view, String appId, String codeId, AdView adView, AdWrapper wrapper) {
        this.container = view.findViewById(R.id.gdt_view);
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        this.nativeAd = new NativeExpressAD(context, adSize, appId, codeId, new NativeExpressAD.NativeExpressADListener() {
            // A no-ad callback and an empty load result both report the same 10004 error; the SDK
            // AdError is not passed on.
            public void onNoAD(AdError adError) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdShowError(10004, "没有广告");
                }
            }

            public void onADLoaded(List<NativeExpressADView> adViews) {
                if (adViews != null && !adViews.isEmpty()) {
                    NativeExpressADView expressView = adViews.get(0);
                    // Only the first ad is used. Old content is cleared (an earlier ad view is
                    // destroyed), and the ad is rendered after it is attached.
                    if (container.getChildAt(0) instanceof NativeExpressADView) {
                        ((NativeExpressADView) container.getChildAt(0)).destroy();
                    }
                    container.removeAllViews();
                    container.addView(expressView);
                    expressView.render();
                } else {
                    if (wrapper != null && wrapper.getAdListener() != null) {
                        wrapper.getAdListener().onAdShowError(10004, "没有广告");
                    }

                }
            }

            // Render success and exposure are not forwarded; this loader never calls onAdShow.
            public void onRenderSuccess(NativeExpressADView expressView) {
            }

            public void onRenderFail(NativeExpressADView expressView) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdShowError(10016, "广告渲染失败");
                }

            }

            public void onADExposure(NativeExpressADView expressView) {
            }

            // The click is reported with the container frame as the clicked view, not the ad view.
            public void onADClicked(NativeExpressADView expressView) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdClicked(container, adView);
                }
            }

            // Only the close event is forwarded; the frame's content is not touched here.
            public void onADClosed(NativeExpressADView expressView) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdClose(adView);
                }
            }

            public void onADLeftApplication(NativeExpressADView expressView) {
            }

            public void onADOpenOverlay(NativeExpressADView expressView) {
            }

            public void onADCloseOverlay(NativeExpressADView expressView) {
            }
        });
        // Video options come from the hosting activity's intent; a null result leaves the SDK
        // defaults in place.
        VideoOption option = buildVideoOption(ActivityUtil.getActivity(context).getIntent());
        if (option != null) {
            this.nativeAd.setVideoOption(option);
        }

        // ALWAYS always maps to AUTO, so the Wi-Fi check in resolveAutoPlayPolicy is not reached
        // from here.
        this.nativeAd.setVideoPlayPolicy(resolveAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS, context));
        // Requests a single ad, which matches onADLoaded's use of only the first view.
        this.nativeAd.loadAD(1);
    }

    /**
     * Returns null for a null intent or when the "none_option" extra is true. Otherwise each
     * setting reads an intent extra with a default. An intent with no extras gives policy ALWAYS,
     * muted autoplay and an unmuted detail page. It also enables the cover image, progress bar and
     * detail page, and disables user control.
     */
    @Nullable
    public static VideoOption buildVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            if (intent.getBooleanExtra("none_option", false)) {
                return null;
            } else {
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(intent.getIntExtra("network", VideoOption.AutoPlayPolicy.ALWAYS));
                builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
                builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
                builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
                builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
                builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
                builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
                return builder.build();
            }
        }
    }

    /**
     * Mapping: ALWAYS gives AUTO; WIFI gives AUTO on connected Wi-Fi, else MANUAL; NEVER gives
     * MANUAL; any other value gives UNKNOWN.
     */
    public static int resolveAutoPlayPolicy(int policy, Context context) {
        if (policy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (policy == VideoOption.AutoPlayPolicy.WIFI) {
            // Checks only the Wi-Fi network type; a null NetworkInfo counts as not connected.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // AUTO only when Wifi is connected, otherwise MANUAL.
            return info != null && info.isConnected() ? VideoOption.VideoPlayPolicy.AUTO : VideoOption.VideoPlayPolicy.MANUAL;
        } else {
            return policy == VideoOption.AutoPlayPolicy.NEVER ? VideoOption.VideoPlayPolicy.MANUAL : VideoOption.VideoPlayPolicy.UNKNOWN;
        }
    }
}

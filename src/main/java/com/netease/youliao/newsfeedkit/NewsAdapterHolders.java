/*
 * Groups the RecyclerView view holders for text and picture news rows, a WebView header with an
 * author strip, selectable error-reason rows and ad containers. Each holder looks up its child
 * views once in its constructor and then exposes bind or load methods that fill them. Image loads
 * go through Glide with the static RequestOptions at the end of the class: rounded corners for
 * thumbnails and a circle crop for the avatar. AdParentHolder asks the NewsFeedClient singleton
 * for ad slot ids, requests a feed ad and places the first returned ad view in its container.
 */
package com.netease.youliao.newsfeedkit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.youliao.newsfeed.R;
import com.netease.youliao.newsfeed.model.NNFNewsDetails;
import com.netease.youliao.newsfeedkit.adapter.AdInfoHolder;
import com.netease.youliao.newsfeedkit.adapter.NewsFeedClient;
import com.netease.youliao.newsfeedkit.adapter.ReportError;
import com.netease.youliao.newsfeedkit.util.NfLog;
import com.netease.youliao.newsfeedkit.util.TimeFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import app.ad.listener.AdView;

import java.util.List;

public class NewsAdapterHolders {
    /**
     * Log tag used by the ad load failure callbacks in AdParentHolder.
     */
    public static final String TAG = "NewsDetailFragment";

    /**
     * 文本列表中tile为纯文本样式的viewHolder
     */
    public static class NewsBaseHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView markView;
        public TextView catalogView;
        public View closeView;

        /**
         * Each layout given to this holder or its subclasses needs these ids; a missing id leaves
         * the field null and the later setText calls fail.
         */
        public NewsBaseHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_title);
            markView = itemView.findViewById(R.id.news_mark);
            catalogView = itemView.findViewById(R.id.news_catalog);
            closeView = itemView.findViewById(R.id.news_close);
        }

        /**
         * Title and catalog are always overwritten, but the mark view is only shown and filled
         * when mark is non-null. A null mark leaves the mark view's current visibility and text
         * untouched.
         */
        public void bind(String title, String mark, String catalog) {
            titleView.setText(title);
            if (mark != null) {
                markView.setVisibility(View.VISIBLE);
                markView.setText(mark);
            }
            catalogView.setText(catalog);
        }

        /**
         * Greys the title (#BFBFBF) for read items and turns it black otherwise. The colour stays
         * on the view until the next call, so it carries over when the holder is reused for
         * another item.
         */
        public void setRead(boolean read) {
            if (read) {
                titleView.setTextColor(Color.parseColor("#BFBFBF"));
            } else {
                titleView.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    /**
     * 文本列表中tile为大图模式的viewHolder
     */
    public static class BigPicHolder extends NewsBaseHolder {
        public ImageView picView;
        public ImageView coverView;

        public BigPicHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.news_big_pic);
            coverView = itemView.findViewById(R.id.news_pic_cover);
        }

        /**
         * Loads the big picture with rounded corners, showing the loading drawable meanwhile and
         * the failure drawable on error. The play cover becomes visible only after a successful
         * load and only when type equals "video". Nothing here hides it again; hideCover is the
         * one method that does.
         */
        public void loadImage(String url, final String type) {
            Glide.with(itemView.getContext())
                    .load(url)
                    .placeholder(R.drawable.cover_big_loading)
                    .error(R.drawable.cover_big_failed)
                    .apply(roundedOptions)
                    .into(new DrawableImageViewTarget(picView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            if (type.equals("video")) {
                                coverView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }

        public void hideCover() {
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Same behaviour as BigPicHolder, but bound to the small picture view and the small loading
     * and failure drawables.
     */
    public static class SmallPicHolder extends NewsBaseHolder {
        public ImageView picView;
        public ImageView coverView;

        public SmallPicHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.news_small_pic);
            coverView = itemView.findViewById(R.id.news_pic_cover);
        }

        public void loadImage(String url, final String type) {
            Glide.with(itemView.getContext())
                    .load(url)
                    .placeholder(R.drawable.cover_small_loading)
                    .error(R.drawable.cover_small_failed)
                    .apply(roundedOptions)
                    .into(new DrawableImageViewTarget(picView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            if (type.equals("video")) {
                                coverView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }

        public void hideCover() {
            coverView.setVisibility(View.GONE);
        }
    }

    public static class ThreeImageHolder extends NewsBaseHolder {
        public ImageView pic1View;
        public ImageView pic2View;
        public ImageView pic3View;

        public ThreeImageHolder(@NonNull View itemView) {
            super(itemView);
            pic1View = itemView.findViewById(R.id.news_three_pic1);
            pic2View = itemView.findViewById(R.id.news_three_pic2);
            pic3View = itemView.findViewById(R.id.news_three_pic3);
        }

        /**
         * The three requests are independent, so a failing URL shows the failure drawable in its
         * own slot while the other two still load.
         */
        public void loadImages(String url1, String url2, String url3) {
            Glide.with(itemView.getContext())
                    .load(url1)
                    .placeholder(R.drawable.cover_small_loading)
                    .error(R.drawable.cover_small_failed)
                    .apply(roundedOptions)
                    .into(pic1View);
            Glide.with(itemView.getContext())
                    .load(url2)
                    .placeholder(R.drawable.cover_small_loading)
                    .error(R.drawable.cover_small_failed)
                    .apply(roundedOptions)
                    .into(pic2View);
            Glide.with(itemView.getContext())
                    .load(url3)
                    .placeholder(R.drawable.cover_small_loading)
                    .error(R.drawable.cover_small_failed)
                    .apply(roundedOptions)
                    .into(pic3View);
        }
    }

    /**
     * This holder and BlankHolder only wrap the inflated view; no child views are looked up or
     * bound.
     */
    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class BlankHolder extends RecyclerView.ViewHolder {
        public BlankHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder whose title area is a WebView, plus a details strip with an avatar, category and
     * relative publish time.
     */
    public static class NewsDetailHolder extends RecyclerView.ViewHolder {
        public WebView contentView;
        public View detailsView;
        public ImageView avatarView;
        public TextView catalogView;
        public TextView updateTimeView;

        public NewsDetailHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.news_title);
            detailsView = itemView.findViewById(R.id.news_title_details);
            avatarView = itemView.findViewById(R.id.news_title_avatar);
            catalogView = itemView.findViewById(R.id.news_title_catalog);
            updateTimeView = itemView.findViewById(R.id.news_title_update_time);
        }

        /**
         * Wraps the given fragment in a page whose section is bold, 24px, dark grey and justified,
         * with images and videos capped at the view width. The text is inserted unescaped, so it
         * is rendered as HTML markup. The asset base URL makes relative references in the page
         * resolve against the app's assets folder.
         */
        public void loadContent(String text) {
            String html = "<html><style type='text/css'>@font-face " +
                    "{font-family: Source Han Sans CN Normal;} body p " +
                    "{font-family: Source Han Sans CN Normal; text-align: justify;} " +
                    "img,video {max-width: 100%;}" +
                    "</style>" +
                    "<body style=\"margin: 0; padding: 0\"><section align=\"justify\" " +
                    "style=\"font-size: 24px; font-weight:bold; color: #333333;\">" +
                    text + "</section> </body></html>";
            contentView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8; charset=UTF-8", null);
        }

        /**
         * A null details object changes nothing, so the strip keeps whatever visibility it already
         * had. Otherwise the strip is shown with a circle-cropped avatar, the category, and
         * publishTime formatted by TimeFormatter.formatTimeAgo.
         */
        public void bind(NNFNewsDetails details) {
            if (details != null) {
                detailsView.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext())
                        .load(details.avatarLink)
                        .apply(cropOptions)
                        .into(avatarView);
                catalogView.setText(details.category);
                updateTimeView.setText(TimeFormatter.formatTimeAgo(details.publishTime));
            }
        }
    }

    /**
     * The reason text is set once in the constructor from errorType. After that, setSelected only
     * switches the check mark between VISIBLE and GONE, which also frees its layout space when
     * hidden.
     */
    public static class ReportErrorHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView selectedView;
        public int errorType;

        public ReportErrorHolder(@NonNull View itemView, int errorType) {
            super(itemView);
            nameView = itemView.findViewById(R.id.report_error_item_name);
            selectedView = itemView.findViewById(R.id.report_error_item_selected);
            nameView.setText(ReportError.getReasonName(errorType));
            this.errorType = errorType;
        }

        public void setSelected(boolean selected) {
            selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        public int getErrorType() {
            return errorType;
        }
    }

    /**
     * Only looks up the FrameLayout that is meant to receive a feed ad view; nothing else is bound
     * here.
     */
    public static class AdItemHolder extends RecyclerView.ViewHolder {
        public FrameLayout feedAdView;

        public AdItemHolder(@NonNull View itemView) {
            super(itemView);
            feedAdView = itemView.findViewById(R.id.ad_item_feed_view);
        }
    }

    public static class AdParentHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public AdParentHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_parent);
        }

        /**
         * @param adType 1 loads the top ad slot, 3 loads the bottom ad slot
         */
        public void loadAd(int adType, Activity activity) {
            // With no ad configuration from NewsFeedClient, nothing is requested and the container
            // keeps its current content.
            AdInfoHolder.DetailAdInfo detailAdInfo = NewsFeedClient.getInstance().getAdDetailInfo();
            if (detailAdInfo == null) {
                return;
            }
            // TYPE_AD_PARENT is 21, so 21 − 20 = 1 selects the top slot and 21 − 18 = 3 selects
            // the bottom slot. Any other adType requests nothing.
            if (adType == NewsViewTypes.TYPE_AD_PARENT - 20) {
                // TextUtils.isEmpty treats both null and "" as empty, so either value means the
                // top slot has no ad space.
                if (TextUtils.isEmpty(detailAdInfo.topAdspaceId)) {
                    return;
                }
                NewsFeedClient.getInstance().loadFeedAd(activity, detailAdInfo.topAdspaceId, new NewsFeedClient.AdLoadListener() {
                    @Override
                    public void onAdsLoaded(List<AdView> ads) {
                        // Only the first ad in the returned list is used; any further ads are
                        // ignored.
                        final AdView adView = ads.get(0);
                        if (adView.getView() != null) {
                            adView.setAdListener(new AdView.AdListener() {
                                @Override
                                public void onAdClicked(View view, AdView adSdkView) {

                                }

                                @Override
                                public void onAdShow(AdView adSdkView) {

                                }

                                @Override
                                public void onAdShowError(int errorCode, String message) {

                                }

                                @Override
                                public void onAdClose(AdView adSdkView) {
                                }
                            });
                            // A View that already has a parent cannot be added to another one. So
                            // an ad view still attached elsewhere is skipped rather than moved.
                            View adContentView = ads.get(0).getView();
                            // Add the element to its new parent.
                            if (adContentView.getParent() == null) {
                                if (adContainer != null) {
                                    // Clearing first keeps at most one ad in the container. render
                                    // is called only after the view has been attached.
                                    adContainer.removeAllViews();
                                    adContainer.addView(adContentView);
                                    adView.render();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures are only logged; the container keeps whatever it showed before.
                        NfLog.logError(TAG, "onError! msg = " + msg);
                    }
                });
            } else if (adType == NewsViewTypes.TYPE_AD_PARENT - 18) {
                // Bottom slot: the same steps as the top branch, using bottomAdspaceId and the
                // same container.
                if (TextUtils.isEmpty(detailAdInfo.bottomAdspaceId)) {
                    return;
                }
                NewsFeedClient.getInstance().loadFeedAd(activity, detailAdInfo.bottomAdspaceId, new NewsFeedClient.AdLoadListener() {
                    @Override
                    public void onAdsLoaded(List<AdView> ads) {
                        final AdView adView = ads.get(0);
                        if (adView.getView() != null) {
                            adView.setAdListener(new AdView.AdListener() {
                                @Override
                                public void onAdClicked(View view, AdView adSdkView) {

                                }

                                @Override
                                public void onAdShow(AdView adSdkView) {

                                }

                                @Override
                                public void onAdShowError(int errorCode, String message) {

                                }

                                @Override
                                public void onAdClose(AdView adSdkView) {
                                }
                            });
                            View adContentView = ads.get(0).getView();
                            // Add the element to its new parent.
                            if (adContentView.getParent() == null) {
                                if (adContainer != null) {
                                    adContainer.removeAllViews();
                                    adContainer.addView(adContentView);
                                    adView.render();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        NfLog.logError(TAG, "onError! msg = " + msg);
                    }
                });
            }
        }
    }

    /**
     * Shared by every thumbnail load above. RoundedCorners takes its radius in pixels, so corners
     * are 15 px on any screen density.
     */
    public static RequestOptions roundedOptions = RequestOptions
            .bitmapTransform(new RoundedCorners(15));

    public static RequestOptions getRoundedOptions() {
        return roundedOptions;
    }

    /**
     * Circle crop used only for the avatar in NewsDetailHolder.bind.
     */
    public static RequestOptions cropOptions = RequestOptions
            .bitmapTransform(new CircleCrop());

    public static RequestOptions getCropOptions() {
        return cropOptions;
    }
}

/*
 * Builds a feed ad view locally from a bid response Ad, attaches it to the host view held by the
 * AdWrapper, and wires impression, click and close reporting. renderFeedAd converts the Ad to a
 * FeedMsgBean and picks a layout by feed type. It fills that layout's text and images through
 * loadImage or loadGifImage and binds the close button. The finished view is added to the
 * wrapper's RelativeLayout, an impression is reported once while the host is visible, and the
 * whole item is made clickable.
 */
package feed.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrelin.liumang.R;
import com.welrelin.liumang.bean.defined.FeedMsgBean;
import com.welrelin.liumang.bean.response.Ad;
import com.welrelin.liumang.view.LmManager;
import com.welrelin.liumang.view.ShapedGIfImageView;
import com.welrelin.liumang.view.ShapedImageView;

import ads.sdk.util.BidResponseParser;
import ads.sdk.util.DisplayUtil;
import ads.sdk.util.LogHelper;
import ad.ui.AdWrapper;
import ad.ui.ImageLoader;
import app.ad.listener.AdView;
import pl.droidsonroids.gif.GifDrawable;

import java.util.ArrayList;
import java.util.List;

public class FeedAdViewRenderer {

    /**
     * 渲染信息流广告
     * 类型: 1 纯文字, 2 纯图片, 3 大图文字, 5 小图文字, 6 三图文字
     */
    public void renderFeedAd(Ad ad, Context context, final AdWrapper wrapper, final AdView adView) {
        //创建 ViewGroup.LayoutParams 类型的 layoutParams
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View feedView = null;
        // Each branch below reads its content from this bean; the raw Ad is used only when sending
        // display and click URLs.
        FeedMsgBean msgBean = BidResponseParser.toFeedMsgBean(ad);

        // Type 1 has no image, only a title, the label and a close button.
        if (msgBean.getFeedType() == 1) {
            //加载文字广告布局
            feedView = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_only_text_item, null);
            // Each layout gets the same MATCH_PARENT by WRAP_CONTENT RelativeLayout params, which
            // fit the RelativeLayout host checked below.
            feedView.setLayoutParams(params);
            TextView tv_listitem_ad_title = feedView.findViewById(R.id.title);
            tv_listitem_ad_title.setText(msgBean.getTitle());
            TextView tv_listitem_ad_guangao = feedView.findViewById(R.id.guangao);
            tv_listitem_ad_guangao.setText("广告");
            //不喜欢按钮
            bindCloseListener(adView, feedView.findViewById(R.id.close), (ViewGroup) feedView, wrapper);
        } else if (msgBean.getFeedType() == 2) {
            //加载纯图片布局
            feedView = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_only_image_item, null);
            feedView.setLayoutParams(params);
            ShapedImageView imageView = feedView.findViewById(R.id.image);
            ShapedGIfImageView gifImageView = feedView.findViewById(R.id.gifImage);

            TextView tv_listitem_ad_guangao = feedView.findViewById(R.id.guangao);
            tv_listitem_ad_guangao.setText("广告");
            //加载图片
            //判断是否是gif图片
            String url = msgBean.getImageUrl().get(0);
            if (url.toLowerCase().endsWith("gif")) {
                imageView.setVisibility(View.GONE);
                gifImageView.setVisibility(View.VISIBLE);
                loadGifImage(url, context, gifImageView);
            } else {
                imageView.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.GONE);
                loadImage(msgBean.getImageUrl().get(0), context, imageView);
            }
            //不喜欢按钮
            bindCloseListener(adView, feedView.findViewById(R.id.close), (ViewGroup) feedView, wrapper);
        } else if ((msgBean.getFeedType() == 3) || (msgBean.getFeedType() == 5)) {
            //加载大图文字广告布局
            if (msgBean.getFeedType() == 5) {
                feedView = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_small_image_text_item, null);
            } else {
                feedView = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_big_image_text_item, null);
            }
            feedView.setLayoutParams(params);
            ShapedImageView imageView = null;
            ShapedGIfImageView gifImageView = null;
            //加载图片
            //判断是否是gif图片
            String url = msgBean.getImageUrl().get(0);
            TextView tv_listitem_ad_desc = feedView.findViewById(R.id.tv_listitem_ad_desc);
            imageView = feedView.findViewById(R.id.ad_img);
            gifImageView = feedView.findViewById(R.id.ad_img_gif);
            if (url.toLowerCase().endsWith("gif")) {
                imageView.setVisibility(View.GONE);
                gifImageView.setVisibility(View.VISIBLE);
                loadGifImage(url, context, gifImageView);
            } else {
                imageView.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.GONE);
                loadImage(msgBean.getImageUrl().get(0), context, imageView);
            }
            // A null description is replaced by an empty string.
            tv_listitem_ad_desc.setText(msgBean.getDescription() != null ? msgBean.getDescription() : "");
            TextView tv_listitem_ad_guangao = feedView.findViewById(R.id.guangao);
            tv_listitem_ad_guangao.setText("广告");
            bindCloseListener(adView, feedView.findViewById(R.id.close), (ViewGroup) feedView, wrapper);
        } else if (msgBean.getFeedType() == 6) {//加载三图文
            feedView = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_three_image_text_item, null);
            feedView.setLayoutParams(params);
            TextView tv_listitem_ad_desc = feedView.findViewById(R.id.tv_listitem_ad_desc);
            ShapedImageView ad_iv_img1 = feedView.findViewById(R.id.ad_iv_img1);
            ShapedImageView ad_iv_img2 = feedView.findViewById(R.id.ad_iv_img2);
            ShapedImageView ad_iv_img3 = feedView.findViewById(R.id.ad_iv_img3);
            // Holds the three static slots by index, so URL i goes to slot i, alongside the
            // matching GIF slots below.
            List<ShapedImageView> images = new ArrayList<>();
            images.add(ad_iv_img1);
            images.add(ad_iv_img2);
            images.add(ad_iv_img3);
            ShapedGIfImageView ad_iv_gif_img1 = feedView.findViewById(R.id.ad_iv_gif_img1);
            ShapedGIfImageView ad_iv_gif_img2 = feedView.findViewById(R.id.ad_iv_gif_img2);
            ShapedGIfImageView ad_iv_gif_img3 = feedView.findViewById(R.id.ad_iv_gif_img3);
            List<ShapedGIfImageView> gifImages = new ArrayList<>();
            gifImages.add(ad_iv_gif_img1);
            gifImages.add(ad_iv_gif_img2);
            gifImages.add(ad_iv_gif_img3);
            //判断是否是gif图片

            for (int i = 0; i < msgBean.getImageUrl().size(); i++) {
                String url = msgBean.getImageUrl().get(i);
                if (url.toLowerCase().endsWith("gif")) {
                    images.get(i).setVisibility(View.GONE);
                    gifImages.get(i).setVisibility(View.VISIBLE);
                    loadGifImage(url, context, gifImages.get(i));
                } else {
                    images.get(i).setVisibility(View.VISIBLE);
                    gifImages.get(i).setVisibility(View.GONE);
                    loadImage(url, context, images.get(i));
                }
            }

            tv_listitem_ad_desc.setText(msgBean.getDescription() != null ? msgBean.getDescription() : "");

            TextView tv_listitem_ad_guangao = feedView.findViewById(R.id.guangao);
            tv_listitem_ad_guangao.setText("广告");
            //不喜欢按钮
            bindCloseListener(adView, feedView.findViewById(R.id.close), (ViewGroup) feedView, wrapper);
        }
        // feedView is still null for any feed type other than 1, 2, 3, 5 and 6, e.g. type 4, and
        // that is reported as error 10016.
        if (feedView == null) {
            if (wrapper != null && wrapper.getAdListener() != null) {
                wrapper.getAdListener().onAdShowError(10016, "广告渲染失败");
            }
        } else {
            // Only a RelativeLayout host is accepted. Any other host reports 10016 and the view is
            // not attached, although the click listener is still bound below.
            if (wrapper.getView() instanceof RelativeLayout) {
                ((RelativeLayout) wrapper.getView()).addView(feedView);
                try {
                    // An impression is reported only while the host's visible area is above 0, and
                    // this method does not check again later. Any exception from the visibility
                    // check or the send is logged and swallowed, so rendering still reaches the
                    // click binding.
                    if ((DisplayUtil.getVisibleArea(wrapper.getView()) > 0)) {//广告可见才发展示url
                        // The impressionSent flag is set right after the
                        // first impression so that rendering again for the same wrapper does not
                        // resend display URLs.
                        if (!wrapper.isImpressionSent()) {
                            // onAdShow and the display URLs go out only when an ad listener
                            // exists; without one the flag stays false.
                            if (wrapper != null && wrapper.getAdListener() != null) {
                                wrapper.getAdListener().onAdShow(adView);
                                LmManager.getInstance().sendDisplayUrls(context,ad);
                                wrapper.setImpressionSent(true);
                                Log.d("sendDisplayUrls","发送展示url");
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("sendDisplayUrls","错误");
                }

            } else {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdShowError(10016, "广告渲染失败");
                }
            }

        }
        if (feedView != null) {
            bindClickListener(feedView,adView, wrapper, context,ad);
        }
    }

    /**
     * Makes the whole item clickable. A click reports onAdClicked and then asks LmManager to jump
     * and send click URLs, both only when the wrapper has an ad listener.
     */
    public final void bindClickListener(View view, final AdView adView, final AdWrapper wrapper, final Context context, final Ad ad) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdClicked(view, adView);
                    LmManager.getInstance().jumpAndSendUrl(context,ad);
                    Log.d("sendDisplayUrls","发送点击url");
                }
            }
        });
    }

    /**
     * Every caller passes the inflated item itself as feedContainer. Closing therefore empties the
     * item's children while the item stays in the host, and onAdClose follows.
     */
    public final void bindCloseListener(final AdView adView, View v, final ViewGroup feedContainer ,final AdWrapper wrapper) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击移除广告
                if (feedContainer != null) {
                    feedContainer.removeAllViews();
                    if (wrapper != null && wrapper.getAdListener() != null) {
                        wrapper.getAdListener().onAdClose(adView);
                    }
                }
            }
        });
    }

    /**
     * A null bitmap means the download failed and is only logged; GIF results are ignored on this
     * path. The trailing 0 and 60 are passed to ImageLoader unchanged.
     */
    public final void loadImage(String imageUrl, Context context, final ImageView imageView) {
        ImageLoader.getInstance().loadBitmap(imageUrl, context, new ImageLoader.ImageCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String url) {
                if (null == bitmap) {
                    LogHelper.logMessage("DownloadImage", "已经下载失败，不做展示操作");
                    return;
                }
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onGifLoaded(GifDrawable gifDrawable, String url) {
            }
        },0,60);
    }

    /**
     * The GIF counterpart of loadImage: bitmap results are ignored, and a null drawable is logged
     * and skipped.
     */
    public final void loadGifImage(String imageUrl, Context context, final ShapedGIfImageView imageView) {
        ImageLoader.getInstance().loadGif(imageUrl, context, new ImageLoader.ImageCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String url) {

            }

            @Override
            public void onGifLoaded(GifDrawable gifDrawable, String url) {
                if (null == gifDrawable) {
                    LogHelper.logMessage("DownloadImage", "已经下载失败，不做展示操作");
                    return;
                }
                imageView.setImageDrawable(gifDrawable);
            }
        },0,60);
    }
}

/*
 * Builds a feed ad item from a bid response Ad and attaches it to the wrapper's view. renderFeedAd
 * turns the Ad into a FeedMsgBean and inflates the layout for its feed type. It fills the title,
 * description and image slots, loading GIF URLs into GIF views and other URLs as bitmaps, and
 * wires the close button. The item is added only when the wrapper's view is a RelativeLayout, and
 * the impression is reported only while the wrapper's flag is unset. A click listener on the whole
 * item then reports clicks. Unknown feed types and wrapper views that are not a RelativeLayout end
 * in onAdShowError with code 10016.
 */
package ads.express;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrelin.liumang.R;
import com.welrelin.liumang.bean.defined.FeedMsgBean;
import com.welrelin.liumang.bean.response.Ad;
import com.welrelin.liumang.view.LmManager;
import com.welrelin.liumang.view.ShapedGIfImageView;
import com.welrelin.liumang.view.ShapedImageView;

import ad.ui.AdWrapper;
import ad.ui.ImageLoader;
import ads.sdk.util.BidResponseParser;
import ads.sdk.util.DisplayUtil;
import ads.sdk.util.LogHelper;
import app.ad.listener.AdView;
import pl.droidsonroids.gif.GifDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告渲染
 */
public class FeedAdRenderer {
    //渲染广告
    public void renderFeedAd(final Ad ad, final Context context, final AdWrapper wrapper, final AdView adView) {
        // Every item fills the parent's width and wraps its height; these params are set by hand
        // because inflating with a null root drops the layout's own root params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        FeedMsgBean feedMsgBean = BidResponseParser.toFeedMsgBean(ad);
        // The feed type picks the layout: 1 is text only, 2 a single image, 3 a big image with
        // text, 5 a small image with text, and 6 three images with text; any other value leaves
        // view null.
        if (feedMsgBean.getFeedType() == 1) {
            //纯文本信息流
            view = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_only_text_item, null);
            view.setLayoutParams(lp);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(feedMsgBean.getTitle());
            TextView adLabel = (TextView) view.findViewById(R.id.guangao);
            adLabel.setText("广告");
            FrameLayout closeView = (FrameLayout) view.findViewById(R.id.close); //点击关闭按钮
            bindCloseButton(adView, closeView, (ViewGroup) view, wrapper);
        } else if (feedMsgBean.getFeedType() == 2) {
            //单张图片信息流
            view = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_only_image_item, null);
            view.setLayoutParams(lp);
            ShapedImageView iv = (ShapedImageView) view.findViewById(R.id.image);
            ShapedGIfImageView gifIv = (ShapedGIfImageView) view.findViewById(R.id.gifImage);
            TextView adLabel = (TextView) view.findViewById(R.id.guangao);
            adLabel.setText("广告");
            //加载图片


            String imageUrl = feedMsgBean.getImageUrl().get(0);
            // GIF detection is only a case-insensitive suffix test on the URL: "a.GIF" goes to the
            // GIF view, while "a.gif?x=1" is loaded as a bitmap. Exactly one of the two image
            // views is made visible.
            if (imageUrl.toLowerCase().endsWith("gif")) {
                iv.setVisibility(View.GONE);
                gifIv.setVisibility(View.VISIBLE);
                loadGifImage(imageUrl, context, gifIv);
            } else {
                iv.setVisibility(View.VISIBLE);
                gifIv.setVisibility(View.GONE);
                loadImage(feedMsgBean.getImageUrl().get(0), context, iv);
            }
            FrameLayout closeView = (FrameLayout) view.findViewById(R.id.close); //点击关闭按钮
            bindCloseButton(adView, closeView, (ViewGroup) view, wrapper);
        } else if (feedMsgBean.getFeedType() == 5 || feedMsgBean.getFeedType() == 3) {
            //小图片或者大图文本信息流
            if (feedMsgBean.getFeedType() == 5) {
                view = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_small_image_text_item, null);
            } else {
                view = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_big_image_text_item, null);
            }
            view.setLayoutParams(lp);
            String imageUrl = feedMsgBean.getImageUrl().get(0);
            TextView desTv = (TextView) view.findViewById(R.id.tv_listitem_ad_desc); //广告描述
            ShapedImageView img = (ShapedImageView) view.findViewById(R.id.ad_img); //图片
            ShapedGIfImageView gifIv = (ShapedGIfImageView) view.findViewById(R.id.ad_img_gif);
            if (imageUrl.toLowerCase().endsWith("gif")) {

                img.setVisibility(View.GONE);
                gifIv.setVisibility(View.VISIBLE);
                loadGifImage(imageUrl, context, gifIv);
            } else {
                img.setVisibility(View.VISIBLE);
                gifIv.setVisibility(View.GONE);
                //加载图片
                loadImage(feedMsgBean.getImageUrl().get(0), context, img);
            }
            // A null description is shown as an empty string.
            desTv.setText(feedMsgBean.getDescription() != null ? feedMsgBean.getDescription() : "");
            TextView adLabel = (TextView) view.findViewById(R.id.guangao);
            adLabel.setText("广告");


            FrameLayout closeView = (FrameLayout) view.findViewById(R.id.close); //点击关闭按钮
            bindCloseButton(adView, closeView, (ViewGroup) view, wrapper);
        } else if (feedMsgBean.getFeedType() == 6) {
            //多图文本信息流
            view = inflater.inflate(R.layout.com_welrelin_liumang_feed_view_three_image_text_item, null);
            view.setLayoutParams(lp);
            //图片加载三连操作
            TextView desTv = (TextView) view.findViewById(R.id.tv_listitem_ad_desc); //广告描述
            ShapedImageView img1 = (ShapedImageView) view.findViewById(R.id.ad_iv_img1); //图片
            ShapedImageView img2 = (ShapedImageView) view.findViewById(R.id.ad_iv_img2); //图片
            ShapedImageView img3 = (ShapedImageView) view.findViewById(R.id.ad_iv_img3); //图片
            List<ShapedImageView> imgList = new ArrayList<ShapedImageView>();
            imgList.add(img1);
            imgList.add(img2);
            imgList.add(img3);
            ShapedGIfImageView gifIv1 = (ShapedGIfImageView) view.findViewById(R.id.ad_iv_gif_img1); //图片
            ShapedGIfImageView gifIv2 = (ShapedGIfImageView) view.findViewById(R.id.ad_iv_gif_img2); //图片
            ShapedGIfImageView gifIv3 = (ShapedGIfImageView) view.findViewById(R.id.ad_iv_gif_img3); //图片
            List<ShapedGIfImageView> gifImgList = new ArrayList<ShapedGIfImageView>();
            gifImgList.add(gifIv1);
            gifImgList.add(gifIv2);
            gifImgList.add(gifIv3);


            // Image slots are filled by index in URL order; with two URLs only slots 0 and 1 are
            // touched, and the third keeps the visibility its layout defines.
            for (int i = 0; i < feedMsgBean.getImageUrl().size(); i++) {

                String imageUrl = feedMsgBean.getImageUrl().get(i);
                if (imageUrl.toLowerCase().endsWith("gif")) {
                    imgList.get(i).setVisibility(View.GONE);
                    gifImgList.get(i).setVisibility(View.VISIBLE);
                    loadGifImage(imageUrl, context, gifImgList.get(i));

                } else {
                    imgList.get(i).setVisibility(View.VISIBLE);
                    gifImgList.get(i).setVisibility(View.GONE);
                    //加载图片
                    loadImage(feedMsgBean.getImageUrl().get(i), context, imgList.get(i));
                }
            }


            desTv.setText(feedMsgBean.getDescription() != null ? feedMsgBean.getDescription() : "");
            TextView adLabel = (TextView) view.findViewById(R.id.guangao);
            adLabel.setText("广告");
            FrameLayout closeView = (FrameLayout) view.findViewById(R.id.close); //点击关闭按钮
            bindCloseButton(adView, closeView, (ViewGroup) view, wrapper);
        } else {
            //其他未知信息流类型统一不展示
        }
        // view is null only for an unknown feed type. That case is reported as a render failure
        // and gets no click binding.
        if (view == null) {
            if (wrapper != null && wrapper.getAdListener() != null) {
                wrapper.getAdListener().onAdShowError(10016, "广告渲染失败");
            }
        } else {
            // The item is attached only to a RelativeLayout wrapper view. For any other view type,
            // 10016 is reported and the item is not attached, but the click listener is still
            // bound below.
            if (wrapper.getView() instanceof RelativeLayout) {
                ((RelativeLayout) wrapper.getView()).addView(view);

                try {
                    // The impression is sent only if the wrapper view already has a width. The
                    // impressionSent flag keeps a later render on the same wrapper from reporting
                    // it again.
                    if (DisplayUtil.getViewWidth(wrapper.getView()) > 0) {

                        //如果从未展示过才去发时间并设置标志位已经展示
                        if (!wrapper.isImpressionSent()) {
                            // Without an ad listener nothing is reported and the flag stays false,
                            // so the impression is neither sent nor marked.
                            if (wrapper != null && wrapper.getAdListener() != null) {
                                wrapper.getAdListener().onAdShow(adView);
                                LmManager.getInstance().sendDisplayUrls(context,ad);
                                // The flag is set only after onAdShow and sendDisplayUrls both
                                // return; if either throws, the catch below logs it and the flag
                                // stays false, so a later render can try again.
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

        if (view != null) {
            bindClick(view, adView, wrapper, context,ad);
        }
    }

    /**
     * Click handling covers the whole item view. The click is reported and jumpAndSendUrl runs
     * only when the wrapper has an ad listener; without one, a tap does nothing.
     */
    public final void bindClick(final View targetView, final AdView adView, final AdWrapper wrapper, final Context context, final Ad ad) {
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrapper != null && wrapper.getAdListener() != null) {
                    wrapper.getAdListener().onAdClicked(targetView, adView);
                    LmManager.getInstance().jumpAndSendUrl(context, ad);
                    Log.d("sendDisplayUrls","发送点击url");
                }
            }
        });
    }

    /**
     * parent is the item's own root view, so closing empties the item but does not detach it from
     * the wrapper. onAdClose fires only when parent is non-null and a listener exists.
     */
    public final void bindCloseButton(final AdView adView, final View closeView, final ViewGroup parent, final AdWrapper wrapper) {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (parent != null) {
                    parent.removeAllViews();
                    if (wrapper != null && wrapper.getAdListener() != null) {
                        wrapper.getAdListener().onAdClose(adView);
                    }
                }

            }
        });
    }


    /**
     * 加载图片
     *
     * @param url
     * @param context
     * @param img
     */
    public final void loadImage(String url, final Context context, final ImageView img) {
        // Only the bitmap callback acts; a null bitmap is logged and the ImageView is left as it
        // was.
        ImageLoader.getInstance().loadBitmap(url, context, new ImageLoader.ImageCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String url) {
                if (bitmap == null) {
                    LogHelper.logMessage("DownloadImage", "已经下载失败，不做展示操作");
                } else {
                    img.setImageBitmap(bitmap);
                }

            }

            @Override
            public void onGifLoaded(GifDrawable gifDrawable, String url) {

            }

        }, 0, 60);
    }

    public final void loadGifImage(String url, final Context context, final ShapedGIfImageView gifIv) {
        // Works like loadImage for GIFs: only onGifLoaded acts, and a null drawable is logged
        // without touching the view.
        ImageLoader.getInstance().loadGif(url, context, new ImageLoader.ImageCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String url) {


            }

            @Override
            public void onGifLoaded(GifDrawable gifDrawable, String url) {
                if (gifDrawable == null) {
                    LogHelper.logMessage("DownloadImage", "已经下载失败，不做展示操作");
                } else {
                    gifIv.setImageDrawable(gifDrawable);
                }
            }

        }, 0, 60);

    }
}

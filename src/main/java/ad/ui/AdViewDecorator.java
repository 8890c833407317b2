package ad.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrelin.liumang.R;

import ad.popup.AdView;
import ad.popup.ImageBannerView;

import ads.sdk.util.ImageUtils;

/**
 * Adds a title, close icon and ad label to rootView. All are placed against the ad image, the view
 * with id AdView.REALCLICK_TAG, which must already be in rootView.
 */
public class AdViewDecorator {

    public static void addTitle(Context context, String text, RelativeLayout rootView) {
        TextView title = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        title.setText(text);
        title.setTextColor(0xff28292B);
        title.setTextSize(16);
        // The title sits on the ad image's bottom-left corner.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, AdView.REALCLICK_TAG);
        params.addRule(RelativeLayout.ALIGN_LEFT, AdView.REALCLICK_TAG);
        rootView.addView(title, params);
    }

    /**
     * Gives the icon id AdView.CANCEL_TAG and a click listener, then adds it together with the ad label.
     */
    public static void addCloseButton(Context context, ImageBannerView closeIcon, View.OnClickListener listener, RelativeLayout rootView) {
        //添加一个关闭图标

        closeIcon.setId(AdView.CANCEL_TAG);

        closeIcon.setOnClickListener(listener);
        addCloseIcon(context, closeIcon, rootView);
    }
    /**
     * The icon is 27.5 dp square and right-aligned with the ad image, inset 10 dp. Its top margin counts
     * from rootView's top, since no vertical rule is set.
     */
    public static void addCloseIcon(Context context, ImageBannerView closeIcon,  RelativeLayout rootView) {

        //添加关闭图标
        int heightPx = ImageUtils.dipToPx(context, 27.5f);
        int widthPx = ImageUtils.dipToPx(context, 27.5f);
        RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(widthPx, heightPx);
        paramsClose.topMargin = ImageUtils.dipToPx(context, 10);
        paramsClose.rightMargin = ImageUtils.dipToPx(context, 10);
        paramsClose.addRule(RelativeLayout.ALIGN_RIGHT, AdView.REALCLICK_TAG);

        closeIcon.setImageResource(R.drawable.com_welrelin_liumang_icon_close);

        if(null != closeIcon){
            rootView.addView(closeIcon, paramsClose);
        }

        // Every call adds a label, so calling addAdLabel separately as well adds a second one.
        addAdLabel(context, rootView);
    }

    public static void addAdLabel(Context context,  RelativeLayout rootView) {
        TextView adLabel = new TextView(context);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label sits on the ad image's bottom-right corner.
        labelParams.addRule(RelativeLayout.ALIGN_BOTTOM, AdView.REALCLICK_TAG);
        labelParams.addRule(RelativeLayout.ALIGN_RIGHT, AdView.REALCLICK_TAG);
        adLabel.setBackgroundResource(R.drawable.com_welrelin_liumang_icon_ad);

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.width = ImageUtils.dipToPx(context, 45);
        labelParams.height = ImageUtils.dipToPx(context, 20);
        adLabel.setLayoutParams(imgParams);

        rootView.addView(adLabel, labelParams);
    }

}

/*
 * Builds a horizontal ad bar in code as a RelativeLayout and appends it to data.layout. The bar
 * holds an icon on the left, a title with a description below it to the icon's right, a close icon
 * at the top right, an action button to the close icon's left, and a small text label at the
 * bottom right. Children are placed by id-based rules, so ids 18, 19 and AdView.CANCEL_TAG link
 * them. The close icon and the whole bar share data.clickListener. getButtonText maps the
 * interaction type to the button caption.
 */
package ad.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.popup.AdView;
import ad.popup.ImageBannerView;

import app.ad.data.AdViewData;

import ads.sdk.util.ImageUtils;

public class AdViewBuilder {

    public static void buildAdView(Context context, AdViewData data) {
        RelativeLayout adViewLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams adViewLayoutParams;
        // data.width is the bar width in pixels, and the height is 10/64 of it with integer
        // division. For example, 640 gives 100 and 700 gives 109.
        int barHeight = data.width * 10 / 64;
        adViewLayoutParams =
                new RelativeLayout.LayoutParams(data.width, barHeight);
        //让本layout水平居中
        adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // 设置背景颜色
        adViewLayout.setBackgroundColor(0xffF8F8F8);
        //设置本layout的LayoutParams
        adViewLayout.setLayoutParams(adViewLayoutParams);
        adViewLayout.setId(AdView.NO_CLICK_TAG);
        //添加一个图片到layout
        ImageView iconView = new ImageView(context);
        // The title and description use id 18 in their RIGHT_OF and ALIGN_TOP rules, so changing
        // it means changing those rules too.
        iconView.setId(18);
        // The icon is square with side barHeight, so it fills the bar's height. For example, a
        // width of 640 gives a 100 by 100 pixel icon.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        iconView.setImageBitmap(data.image);

        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // These margins are raw pixels, not dp, so the gap changes with screen density.
        iconParams.setMargins(10, 0, 0, 0);
        adViewLayout.addView(iconView, iconParams);

        //添加标题
        TextView title = new TextView(context);
        // The description uses id 19 in its BELOW rule to sit under the title.
        title.setId(19);
        // The title and description share this width, 11/18 of the bar with integer division. For
        // example, 640 * 11 = 7040, and 7040 / 18 gives 391.
        int titleWidth = data.width * 11 / 18;
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(titleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        titleParams.addRule(RelativeLayout.RIGHT_OF, 18);
        titleParams.addRule(RelativeLayout.ALIGN_TOP, 18);

        title.setText(data.title);
        title.setTextColor(0xff28292B);
        title.setTextSize(15);
        titleParams.setMargins(10, 0, 0, 0);
        adViewLayout.addView(title, titleParams);
        //添加描述文字的控件
        TextView desc = new TextView(context);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(titleWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.RIGHT_OF, 18);
        descParams.addRule(RelativeLayout.BELOW, 19);

        desc.setText(data.description);
        desc.setTextColor(0xff28292B);
        desc.setTextSize(13);
        descParams.setMargins(10, 0, 0, 0);
        adViewLayout.addView(desc, descParams);

        //添加一个关闭图标
        ImageBannerView closeAdImage = new ImageBannerView(context);
        // 25 dp is converted to pixels for this screen, so the close icon keeps the same physical
        // size on any density.
        int heightPx = ImageUtils.dipToPx(context, 25);
        int widthPx = ImageUtils.dipToPx(context, 25);

        // The color is ARGB: alpha 0xB3 (179 of 255) over white, which makes it translucent.
        int backgroundColor = Color.parseColor("#B3ffffff");
        // The close icon gets a translucent rounded background only when data.style is 2.
        // Otherwise it has no background drawable.
        if(data.style == 2){
            // A solid bitmap the size of the icon is passed through ImageUtils.applyShapeMask,
            // then wrapped as the icon's background drawable.
            closeAdImage.setBackgroundDrawable(new BitmapDrawable(ImageUtils.applyShapeMask(5, ImageUtils.createSolidBitmap(backgroundColor, widthPx, heightPx), 0)));
        }
        // The action button is placed LEFT_OF id AdView.CANCEL_TAG, so this id ties the button to
        // the close icon.
        closeAdImage.setId(AdView.CANCEL_TAG);
        closeAdImage.setPadding(0, 0, 0, 0);
        // The bar registers the same listener, so one listener handles both. It receives the
        // clicked view, whose id is AdView.CANCEL_TAG for the icon.
        closeAdImage.setOnClickListener(data.clickListener);
        RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(widthPx, heightPx);
        paramsClose.topMargin = ImageUtils.dipToPx(context, 2);
        paramsClose.rightMargin = ImageUtils.dipToPx(context, 2);
        // No vertical rule is set, so topMargin is measured from the bar's top edge.
        paramsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adViewLayout.addView(closeAdImage, paramsClose);


        //添加一个操作按钮
        Button actionButton = new Button(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.LEFT_OF, AdView.CANCEL_TAG);
        actionButton.setText(getButtonText(data.interactionType));

        actionButton.setTextSize(16);
        actionButton.setTextColor(0xff333333);

        // The 20 px top and bottom margins keep the button clear of the bar's edges.
        buttonParams.setMargins(0, 20, 10, 20);

        adViewLayout.addView(actionButton, buttonParams);


        TextView adLabel = new TextView(context);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLabel.setText("广告");

        adLabel.setTextColor(0xff000000);
        adLabel.setTextSize(10);
        adViewLayout.addView(adLabel, labelParams);

        adViewLayout.setOnClickListener(data.clickListener);

        // data.layout must be a non-null ViewGroup. The bar is added as its last child each time
        // this runs, so repeated calls stack several bars.
        data.layout.addView(adViewLayout);
    }

    // 按交互类型取按钮文字，未知类型显示“打开”
    public static String getButtonText(int interactionType) {
        // For example, type 2 gives "下载" (download), 32 gives "拨打" (call), and both 1 and any
        // other value such as 7 keep "打开" (open).
        String buttonText = "打开";
        switch (interactionType) {
            case 2:
                buttonText = "下载";
                break;
            case 32:
                buttonText = "拨打";
                break;
            case 1:
                buttonText = "打开";
                break;
        }
        return buttonText;
    }



}

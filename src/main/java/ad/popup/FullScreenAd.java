/*
 * Shows a full-screen popup ad. show refuses a second ad while the popup cached under the
 * full-screen key is still showing. Otherwise it builds a FullScreenAd, caches its popup under
 * that key and shows it centred. The constructor sizes the view to the display before starting the
 * image load, because the display methods size the image from that width and height.
 */
package ad.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.welrelin.liumang.bean.response.Ad;

import app.ad.listener.AdLoadCallback;

import ad.ui.AdPopupWindow;

import java.util.Map;

public class FullScreenAd extends AdView
{
    public static FullScreenAd currentScreen;

    public FullScreenAd(Activity context, AdPopupWindow popupWindow, Ad ad, AdLoadCallback callback)
    {
        super(context, popupWindow, ad, callback);

        initSize(context);
        // *加载图片展示*
        loadImage(ad.getNative_material().getImage_url(), ad);
    }

    public final void initSize(Context context)
    {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        setSize(width, height);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * 显示广告
     */
    public static AdPopupWindow show(Activity context, Ad ad, AdLoadCallback callback)
    {
        View parent = new View(context);

        AdPopupWindow popupWindow = new AdPopupWindow();
        // The refusal needs an earlier instance and a live cache; if the soft reference was
        // cleared, the new ad is shown regardless.
        if (currentScreen != null && popupCache != null && popupCache.get() != null)
        {
            Map<String, AdPopupWindow> data = popupCache.get();
            if (data.get("AppFullScreenView") != null && data.get("AppFullScreenView").isShowing())
            {
                callback.onFailed(10009, "已经展示或展示被覆盖或展示不全");
                return null;
            }
        }

        currentScreen = new FullScreenAd(context, popupWindow, ad, callback);
        putPopup("AppFullScreenView", popupWindow);
        // The popup is cached before this check, so an activity that is finishing still leaves its
        // entry under the key while show returns null.
        if (!context.isFinishing())
        {
            popupWindow.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
            return popupWindow;
        }
        else
        {
            return null;
        }
    }
}

/*
 * Shows a native ad image as a popup sized to the display and pinned to the top or bottom of an
 * activity, with one slot per position. showBanner looks in the shared popup cache under
 * "AppBanner" plus the position. If that window is still showing, it reports failure code 10009.
 * Otherwise it builds a BannerPopup, whose constructor sizes the view and starts the image load,
 * then registers and shows the popup.
 */
package ad.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.welrelin.liumang.bean.response.Ad;

import app.ad.listener.AdLoadCallback;

import ad.ui.AdPopupWindow;

public class BannerPopup extends AdView {
	public static volatile BannerPopup currentBanner;


	public BannerPopup(Activity activity, AdPopupWindow popup, Ad ad, AdLoadCallback callback) {
		super(activity, popup, ad, callback);
		setupSize(activity);
		loadImage(ad.getNative_material().getImage_url(), ad);
	}

	public final void setupSize(Context activity) {
		setSize(activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public synchronized static AdPopupWindow showBanner(Activity activity, Ad ad,
														AdLoadCallback callback, int position) {
		try {
			View view = new View(activity);
			AdPopupWindow popup = new AdPopupWindow();
			// The cache is consulted only once some banner has been created. Only a showing window
			// under the same position key blocks a new banner, so other positions are unaffected.
			if (currentBanner != null) {
				if (popupCache != null && popupCache.get() != null) {
					PopupWindow window = popupCache.get().get("AppBanner" + position);
					if (window != null) {
						if (window.isShowing()) {
							callback.onFailed(10009, "已经展示或展示被覆盖");
							return null;
						}
					}
				}
			}
			currentBanner = new BannerPopup(activity, popup, ad, callback);
			putPopup("AppBanner" + position, popup);
			// The popup is already cached and currentBanner replaced here, so on a finishing
			// activity it stays registered but is never shown.
			if (!activity.isFinishing()) {
				// position 4 shows at the bottom, every other position at the top
				if (position == 2) {
					popup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else if (position == 4) {
					popup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					popup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else
				return null;
			return popup;
		} catch (Exception e) {
			return null;
		}
	}

}

/*
 * Shows a native ad image in a popup that fills the parent and is centred in the activity.
 * showBlock uses a single slot under the fixed key "AppBlockView". If a block was created before
 * and that cached window is still showing, it reports failure code 10009 instead of showing
 * another.
 */
package ad.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.welrelin.liumang.bean.response.Ad;

import app.ad.listener.AdLoadCallback;

import ad.ui.AdPopupWindow;

public class BlockViewPopup extends AdView {
	public static volatile BlockViewPopup currentBlock;

	public BlockViewPopup(Activity activity, AdPopupWindow popup, Ad ad, AdLoadCallback callback) {
		super(activity, popup, ad, callback);
		setupSize(activity);
		loadImage(ad.getNative_material().getImage_url(), ad);
	}

	/**
	 * Unlike the banner, no gravity is set here; only the size follows the display's pixel width
	 * and height.
	 */
	public final void setupSize(Context activity) {
		setSize(activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels);
	}

	public static AdPopupWindow showBlock(Activity activity, Ad ad,
										  AdLoadCallback callback) {
		View view = new View(activity);
		AdPopupWindow popup = new AdPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (currentBlock != null) {
			if (popupCache != null && popupCache.get() != null) {
				AdPopupWindow window = popupCache.get().get("AppBlockView");
				if (window != null && window.isShowing()) {
					callback.onFailed(10009, "已经展示或展示被覆盖或展示不全");
					return null;
				}
			}
		}
		currentBlock = new BlockViewPopup(activity, popup, ad, callback);
		putPopup("AppBlockView", popup);
		// When the activity is finishing, null is returned after currentBlock and the cached entry
		// have already been replaced.
		if (!activity.isFinishing())
			popup.showAtLocation(view, Gravity.CENTER, 0, 0);
		else
			return null;
		return popup;
	}

}

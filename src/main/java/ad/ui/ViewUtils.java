package ad.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import ads.sdk.core.listener.AdViewListener;

/**
 * Opening ad links, closing ad popups, visibility and the download confirm dialog.
 */
public class ViewUtils {

    /**
     * Opens the link with the app that handles it (a browser for web links).
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the link after the caller has sent the click monitor urls.
     */
    public static void openUrlWithReport(Context context, String url) {
        openUrl(context, url);
    }

    public static void openLink(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void openInBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissPopup(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Whether the view is on screen: visible itself and in every parent up to a shown window.
     */
    public static boolean isViewVisible(View view) {
        return view != null && view.isShown();
    }

    /**
     * Asks the user; yes calls doPositiveClick(activity, canDo), no calls doNegativeClick().
     */
    public static void showConfirmDialog(final Activity activity, final AdViewListener listener, String message, final boolean canDo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.doPositiveClick(activity, canDo);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.doNegativeClick();
                        }
                    }
                })
                .show();
    }
}

/*
 * Every public method funnels into one private show. That method inflates the toast layout, sets
 * the text, and shows or hides the icon by the drawable id passed in. The int overloads first
 * resolve a string resource on the given context. Callers use the single INSTANCE because the
 * constructor is private.
 */
package cn.ixtatia.base.ui.widget.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixtatia.base.R;

/**
 * Short toasts in the kit's own look: plain, success (with a tick mark) and error (with a cross).
 */
public final class CustomToast {

    public static final CustomToast INSTANCE = new CustomToast();

    private CustomToast() {
    }

    public void showToast(Context context, String msg) {
        show(context, msg, 0);
    }

    public void showToast(Context context, int msg) {
        // msg is a string resource id, looked up on the given context.
        show(context, context.getString(msg), 0);
    }

    public void showSuccessToast(Context context, String msg) {
        show(context, msg, R.drawable.ic_toast_success);
    }

    public void showSuccessToast(Context context, int msg) {
        show(context, context.getString(msg), R.drawable.ic_toast_success);
    }

    public void showErrorToast(Context context, String msg) {
        show(context, msg, R.drawable.ic_toast_error);
    }

    public void showErrorToast(Context context, int msg) {
        show(context, context.getString(msg), R.drawable.ic_toast_error);
    }

    private void show(Context context, String msg, int icon) {
        // Inflated without a parent; the layout must contain tvToastText and ivToastIcon, or the
        // lookups fail.
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null);
        ((TextView) view.findViewById(R.id.tvToastText)).setText(msg);
        ImageView iconView = view.findViewById(R.id.ivToastIcon);
        // Icon id 0 means a plain toast: the icon is hidden with GONE, so it takes no space beside
        // the text.
        if (icon == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(icon);
        }
        // A fresh Toast each call with the inflated view, so consecutive calls queue separate
        // toasts.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}

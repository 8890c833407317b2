/*
 * Shows a short Toast placed according to a numeric type code. showToast builds the toast once and
 * hands it to a helper, which may set its gravity and then shows it.
 */
package ads.sdk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {


    /**
     * @param showType 1 左下显示，3 右下显示，4 上下文存在时显示，其他值不显示
     */
    public static void showToast(Context context, String showText, int showType) {
        if (context == null) return;

        // The toast is built for every call, but for a showType matching no branch it is simply
        // never shown.
        Toast toast = Toast.makeText(context, showText, Toast.LENGTH_SHORT);

        // Type 4 leaves the toast at the system's default position.
        if (showType == 4) {
            showToastIfAttached(toast, context, showText);
        } else if (showType == 3) {
            showBottomRightToast(toast, context, showText);
        } else if (showType == 1) {
            showBottomToast(toast, context, showText);
        }

    }


    /**
     * 左下显示toast
     *
     * @param toast
     * @param context
     * @param showContent
     */
    public static void showBottomToast(Toast toast, Context context, String showContent) {
        // Zero x and y offsets put the toast flush against the bottom-left edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        toast.show();
    }

    /**
     * 右下显示toast
     *
     * @param toast
     * @param context
     * @param showContent
     */
    public static void showBottomRightToast(Toast toast, Context context, String showContent) {
        toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        toast.show();
    }

    /**
     * 判断上下文是否存在，如果存在显示toast，否则不显示
     *
     * @param toast
     * @param context
     * @param showContent
     */
    public static void showToastIfAttached(Toast toast, Context context, String showContent) {
        // When reached through showToast the context was already checked, so this test always
        // passes there.
        if (context != null) {
            toast.show();
        }

    }
}

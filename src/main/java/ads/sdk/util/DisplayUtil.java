package ads.sdk.util;

import android.content.res.Resources;
import android.view.View;

public class DisplayUtil {

    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The width the view's content takes, measured without limits (also before its first layout).
     */
    public static int getViewWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Pixels the view's content covers when it is visible (measured as in getViewWidth); 0 when it
     * is hidden or empty.
     */
    public static int getVisibleArea(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return getViewWidth(view) * view.getMeasuredHeight();
    }
}

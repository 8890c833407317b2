package ads.sdk.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

public class DisplayUtil {

    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The laid-out width, or the measured width before the first layout.
     */
    public static int getViewWidth(View view) {
        return view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
    }

    /**
     * Pixels of the view now on screen; 0 when it is not shown.
     */
    public static int getVisibleArea(View view) {
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        return rect.width() * rect.height();
    }
}

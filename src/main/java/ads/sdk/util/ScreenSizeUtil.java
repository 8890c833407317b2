/*
 * Screen width and height in pixels, read from the given context's resource display metrics.
 */
package ads.sdk.util;

import android.content.Context;

public class ScreenSizeUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

package app.common.base.util;

import android.content.res.Resources;

/** Screen units from the system's display metrics. */
public class DisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

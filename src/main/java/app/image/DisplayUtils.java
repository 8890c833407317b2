/*
 * Converts dp values to whole pixels using display metrics read once from the first context passed
 * and then kept in a shared static field.
 */
package app.image;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static DisplayMetrics displayMetrics;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }

        return displayMetrics;
    }

    public static int dpToPx(Context context, float dp) {
        if (dp == 0.0F) {
            return 0;
        } else {
            // Rounds to nearest by adding 0.5 before truncating: density 2.75 and 10dp give 27.5 +
            // 0.5, which truncates to 28.
            return (int)(getDisplayMetrics(context).density * dp + 0.5F);
        }
    }

}

/*
 * Caches the default display's pixel size and density in static fields once init runs, and
 * converts dp to pixels with that density.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        // A null context leaves any earlier values in place.
        if (context == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * Rounds half up by adding 0.5 before truncating: 10dp at density 2.75 gives 27.5+0.5, so 28.
     * Before init, density is 0 and every result is 0.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}

package ads.sdk.util;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Records, per activity, whether its ad view is free (true) or holds a shown ad (false).
 */
public class AdViewStateUtil {

    private static final Map<Activity, Boolean> STATES = new WeakHashMap<>();

    public static synchronized void setViewState(Activity activity, boolean state) {
        if (activity != null) {
            STATES.put(activity, state);
        }
    }
}

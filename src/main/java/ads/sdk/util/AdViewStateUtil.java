package ads.sdk.util;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Whether an activity's ad popup is free (true) or holds a shown ad view (false).
 */
public class AdViewStateUtil {

    private static final Map<Activity, Boolean> STATES = new WeakHashMap<>();

    public static synchronized void setViewState(Activity activity, boolean free) {
        STATES.put(activity, free);
    }
}

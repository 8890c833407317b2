/* Stand-in for the security SDK's thread helper (not available here): a plain sleep. */
package sdk.security.common.util;

import android.os.SystemClock;

public class ThreadUtil {

    public static void sleep(long millis) {
        SystemClock.sleep(millis);
    }
}

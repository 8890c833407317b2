/* Stand-in for the security SDK's context holder (not available here): the running Application. */
package sdk.security.core.runtime.app;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class AppContextHolder {

    public static Context getContext() {
        return Utils.getApp();
    }
}

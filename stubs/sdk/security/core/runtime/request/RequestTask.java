/*
 * Stand-in for the security SDK's request task (not available here). The SDK's server can't be
 * reached from this machine, so a send gets no answer and CesCore.requestDone stays unset.
 */
package sdk.security.core.runtime.request;

import android.content.Context;
import android.util.Log;

public class RequestTask {

    private final Context context;
    private final String key;

    public RequestTask(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public void execute(int type, int mode, Object extra) {
        Log.i("RequestTask", "no security server here; request " + type + "/" + mode + " from "
                + context.getPackageName() + " (" + key + ") got no answer");
    }
}

package app.ads;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import novel.sdk.internal.net.FormPoster;
import novel.sdk.internal.net.Endpoints;
import novel.sdk.internal.net.ReportParams;
import novel.sdk.internal.net.ResponseCallback;

/**
 * Own ads (adFrom 19): fetches the ad's content from LAUNCH_URL and hands it to the callback.
 * Nothing is handed on when the request fails or the activity is gone.
 */
public class AdLauncher {

    public interface Callback {
        void onData(String data);
    }

    public static void launch(final FragmentActivity activity, String advertId, String sourceKey, String pageId,
                              String adFrom, int position, final Callback callback) {
        Map<String, Object> params = ReportParams.buildReport(sourceKey, pageId, position, Integer.parseInt(adFrom), advertId);
        FormPoster.send(Endpoints.LAUNCH_URL, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (!activity.isFinishing() && callback != null) {
                    callback.onData(response);
                }
            }
        });
    }
}

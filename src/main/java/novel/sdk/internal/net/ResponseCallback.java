package novel.sdk.internal.net;

import android.util.Log;

import vallavel.com.novel.bean.ResponsBean;

/**
 * Result of AdItem.send, on the main thread. onSuccess hands the body on to onResponse as a
 * ResponsBean whose data is the body; subclasses override what they need.
 */
public class ResponseCallback {

    public void onSuccess(String response) {
        ResponsBean bean = new ResponsBean();
        bean.code = 200;
        bean.data = response;
        onResponse(bean);
    }

    public void onResponse(ResponsBean responseBean) {
    }

    public void onFail(String message, String url) {
        Log.w("ResponseCallback", url + ": " + message);
    }
}

package novel.sdk.internal.net;

import android.util.Log;

import vallavel.com.novel.bean.ResponseBean;

/**
 * Result of FormPoster.send, on the main thread. onSuccess hands the body on to onResponse as a
 * ResponseBean whose data is the body; subclasses override what they need.
 */
public class ResponseCallback {

    public void onSuccess(String response) {
        ResponseBean bean = new ResponseBean();
        bean.code = 200;
        bean.data = response;
        onResponse(bean);
    }

    public void onResponse(ResponseBean responseBean) {
    }

    public void onFail(String message, String url) {
        Log.w("ResponseCallback", url + ": " + message);
    }
}

/*
 * Extracts the "cip" value from the reply and stores it under the IP preference; an empty body, a
 * missing brace pair, a JSON error or a request failure stores an empty string instead.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import vallavel.com.novel.bean.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

import novel.sdk.internal.net.ResponseCallback;

public final class IpFetchHandler extends ResponseCallback {

    public final Context context;

    public IpFetchHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(ResponseBean responseBean) {
        super.onResponse(responseBean);
        String content = responseBean.data;
        String ip = "";
        if (TextUtils.isEmpty(content)) {
            Prefs.get(context).put("IP", ip);
            return;
        }
        int open = content.indexOf("{");
        // The closing brace is searched from the first opening one, so for a body such as
        // cb({"cip":"v"}) the substring is {"cip":"v"} and ip becomes v.
        int close = content.indexOf("}", open);
        // A body without a brace pair (an error page or plain text) leaves json empty, so "" is stored.
        String json = open < 0 || close < 0 ? "" : content.substring(open, close + 1);
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json);
                // getString throws when "cip" is absent, which lands in the catch and leaves ip
                // empty.
                ip = jsonObject.getString("cip");
            } catch (JSONException e) {
                e.printStackTrace();
                Prefs.get(context).put("IP", ip);
            }
        }
        Logger.log("ip---" + ip);
        Prefs.get(context).put("IP", ip);
    }

    @Override
    public void onFail(String errorMsg, String requestUrl) {
        super.onFail(errorMsg, requestUrl);
        Prefs.get(context).put("IP", "");
    }
}

/*
 * Converts a JSON body of the form {code, message, data:[...]} into a RequestBean, copying seven
 * fields from each data element into a DataItem in array order.
 */
package app.misc;

import android.text.TextUtils;

import com.example.allSdk.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Always returns a bean; null or empty input returns it with nothing set. On a JSONException,
     * fields set before the failure stay set. Because setData runs only after the loop, any partly
     * built list is discarded.
     */
    public static RequestBean parseResponse(String jsonResponse) {
        RequestBean requestBean = new RequestBean();
        if (!TextUtils.isEmpty(jsonResponse)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // getInt and getString throw when a key is missing. org.json coerces where it can,
                // so a numeric string passes getInt and a number passes getString.
                requestBean.setCode(jsonObject.getInt("code"));
                requestBean.setMessage(jsonObject.getString("message"));
                JSONArray dataArray = jsonObject.getJSONArray("data");

                List<RequestBean.DataItem> dataList = new ArrayList<>();

                // Every element must carry all seven keys; one missing key aborts the whole array.
                for (int i = 0; i < dataArray.length(); i++) {
                    RequestBean.DataItem dataItem = new RequestBean.DataItem();
                    JSONObject dataObject = dataArray.getJSONObject(i);
                    // Only appKey is kept, which KeyFetcher splits.
                    dataItem.setAlliedKey(dataObject.getString("alliedKey"));
                    dataItem.setAppId(dataObject.getInt("appId"));
                    dataItem.setAppKey(dataObject.getString("appKey"));
                    dataItem.setId(dataObject.getInt("id"));
                    dataItem.setName(dataObject.getString("name"));
                    dataItem.setSource(dataObject.getInt("source"));
                    dataItem.setStatus(dataObject.getInt("status"));
                    dataList.add(dataItem);
                }
                requestBean.setData(dataList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestBean;
    }
}

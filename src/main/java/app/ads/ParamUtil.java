package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the user id as the JSON extra a TMS trial task carries: {"userId":"..."}.
 */
public class ParamUtil {

    public static String wrap(String userId) {
        try {
            return new JSONObject().put("userId", userId == null ? "" : userId).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

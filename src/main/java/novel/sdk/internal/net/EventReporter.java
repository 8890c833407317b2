package novel.sdk.internal.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts one ad event (logType) with the ad's report params to LOG_URL. A null map sends nothing.
 */
public class EventReporter {

    public static void report(Map extras, String type) {
        if (extras == null) return;
        @SuppressWarnings("unchecked")
        Map<String, Object> map = new HashMap<String, Object>(extras);
        map.put("logType", type);
        FormPoster.send(Endpoints.LOG_URL, map, new ResponseCallback());
    }
}

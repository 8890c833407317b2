/*
 * Builds the parameter maps the SDK posts. build gives sourceKey, pageId and position, and
 * buildReport adds adFrom and advertId to a new map from build. Each call returns a new mutable
 * HashMap, so callers may add keys.
 */
package novel.sdk.internal.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the ad request (build) and of the show/click logs (buildReport).
 */
public class ReportParams {

    public static Map<String, Object> build(String sourceKey, String pageId, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("sourceKey", sourceKey);
        map.put("pageId", pageId);
        map.put("position", position);
        return map;
    }

    public static Map<String, Object> buildReport(String sourceKey, String pageId, int position, int adFrom, String advertId) {
        Map<String, Object> map = build(sourceKey, pageId, position);
        map.put("adFrom", adFrom);
        map.put("advertId", advertId);
        return map;
    }
}

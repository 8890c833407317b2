/*
 * Stand-in for the TMS ad module's request (core): one ad position to ask for.
 */
package core;

import com.tmsdk.module.ad.AdConfig;

public class AdRequest {
    public final AdConfig config;

    public AdRequest(AdConfig config) {
        this.config = config;
    }

    /** Configured: a config with a kind and a positive position id. */
    public static boolean isConfigured(AdRequest request) {
        return request != null && request.config != null && request.config.type != null
                && !request.config.type.isEmpty() && request.config.positionId > 0;
    }
}

/*
 * Stand-in for the TMS ad SDK's ad position config (com.tmsdk.module.ad): the kind of ad and the
 * position's id at the ad server.
 */
package com.tmsdk.module.ad;

public class AdConfig {
    public final String type;
    public final int positionId;

    public AdConfig(String type, int positionId) {
        this.type = type;
        this.positionId = positionId;
    }

    @Override
    public String toString() {
        return "AdConfig[" + type + ", " + positionId + "]";
    }
}

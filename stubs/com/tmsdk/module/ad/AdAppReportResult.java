/*
 * Stand-in for the TMS ad SDK's report result (com.tmsdk.module.ad): whether an app event reached
 * the ad server.
 */
package com.tmsdk.module.ad;

public class AdAppReportResult {
    public final boolean success;
    public final String event;

    public AdAppReportResult(boolean success, String event) {
        this.success = success;
        this.event = event;
    }
}

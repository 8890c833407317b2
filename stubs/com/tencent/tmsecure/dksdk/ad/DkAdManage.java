/*
 * Stand-in for the TMS ad SDK's ad manager (com.tencent.tmsecure.dksdk.ad): video ads and trial
 * tasks from the stand-in server, shown in a dialog.
 */
package com.tencent.tmsecure.dksdk.ad;

import android.content.Context;

public class DkAdManage {
    private final Context context;

    public DkAdManage(Context context) {
        this.context = context;
    }
}

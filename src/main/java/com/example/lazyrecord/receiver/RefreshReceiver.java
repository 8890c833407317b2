/*
 * Turns any broadcast it receives into a "task_fragment_fresh" bus event, ignoring the intent's
 * contents.
 */
package com.example.lazyrecord.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.BusUtils;

public class RefreshReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BusUtils.post("task_fragment_fresh");
    }
}

/*
 * Stand-in for the Umeng common SDK's UMConfigure (not available here). There is no device OAID
 * provider on this machine, so getOaid hands the listener an anonymous id made once per install
 * and kept in the app's preferences.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {

    public static void getOaid(Context context, OnGetOaidListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_oaid", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        if (listener != null) {
            listener.onGetOaid(oaid);
        }
    }
}

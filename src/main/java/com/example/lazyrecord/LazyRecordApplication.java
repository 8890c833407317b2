package com.example.lazyrecord;

import android.app.Application;

import com.example.lazyrecord.service.MyTimeEndService;

import app.sdk.AdSdkManager;
import daemon.keepalive.KeepAliveManager;

/**
 * The app's Application; keeps itself as the instance that the rest of the app reaches.
 */
public class LazyRecordApplication extends Application {

    private static LazyRecordApplication instance;

    public static LazyRecordApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        KeepAliveManager.configure(this, MyTimeEndService.class, null);
        AdSdkManager.getInstance().init(this);
    }
}

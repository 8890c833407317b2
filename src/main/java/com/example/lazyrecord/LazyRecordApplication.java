package com.example.lazyrecord;

import android.app.Application;

import app.sdk.AdSdkManager;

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
        AdSdkManager.getInstance().init(this);
    }
}

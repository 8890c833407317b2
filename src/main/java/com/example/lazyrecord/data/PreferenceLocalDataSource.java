/*
 * Enum singleton over SpUtils' default store that holds two boolean flags, "first_open" and
 * "main_img_show". Each flag reads as true until a value is written.
 */
package com.example.lazyrecord.data;

import app.misc.SpUtils;

public enum PreferenceLocalDataSource {

    INSTANCE;

    public void setKeyFirstOpen(boolean firstOpen) {
        SpUtils.getDefault().putBoolean("first_open", firstOpen);
    }

    public boolean getKeyFirstOpen() {
        return SpUtils.getDefault().getBoolean("first_open", true);
    }

    public void setKeyMainImgShow(boolean show) {
        SpUtils.getDefault().putBoolean("main_img_show", show);
    }

    public boolean getKeyMainImgShow() {
        return SpUtils.getDefault().getBoolean("main_img_show", true);
    }
}

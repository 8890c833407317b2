package app.ads;

import android.content.Context;

import app.misc.SpUtils;

/**
 * The ad module's stored strings (file "ads"), over SpUtils. A missing key reads "".
 */
public class Prefs {
    private final SpUtils sp;

    private Prefs(SpUtils sp) {
        this.sp = sp;
    }

    public static Prefs get(Context context) {
        return new Prefs(SpUtils.getInstance("ads"));
    }

    public String get(String key) {
        return sp.getString(key);
    }

    public void put(String key, String value) {
        sp.putString(key, value);
    }
}

/*
 * Wraps SharedPreferences with one shared instance per file name, kept in the static instances
 * map, so every caller asking for the same name gets the same wrapper. getInstance turns blank
 * names into "spUtils" and creates missing instances under a class lock. The getters and setters
 * forward to that instance's prefs, and writes choose between apply and commit.
 */
package app.misc;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("ApplySharedPref")
public final class SpUtils {
  // ==================== 初始化 ====================
  public static final Map<String, SpUtils> instances = new ConcurrentHashMap<>();
  public SharedPreferences prefs;
  // ==================== 获取实例 ====================
  public SpUtils(String name, int mode) {
    // Utils.getApp() must already return the application when an instance is first created.
    prefs = Utils.getApp().getSharedPreferences(name, mode);
  }
  public static SpUtils getDefault() {
    // The empty name falls back to "spUtils", so this shares its instance with getInstance(" ")
    // and getInstance(null).
    return getInstance("", 0);
  }
  public static SpUtils getInstance(String name) {
    return getInstance(name, 0);
  }
  /**
   * True for null, empty or whitespace-only strings, as judged by Character.isWhitespace; "  a "
   * is not blank.
   */
  public static boolean isBlank(final String s) {
    if (s == null) return true;
    int len;
    if ((len = s.length()) <= 0) return true;
    for (int i = 0; i < len; ++i) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }
  /**
   * 获取指定名称的实例，名称为空时使用默认名称
   */
  public static SpUtils getInstance(String name, int mode) {
    if (isBlank(name)) {
      name = "spUtils";
    }
    // Double-checked: the unlocked read serves the common case, and the second read under the lock
    // stops two threads from each creating an instance for one name. The mode matters only on
    // first creation; a later call with another mode returns the existing instance.
    SpUtils spUtils = instances.get(name);
    if (spUtils == null) {
      synchronized (SpUtils.class) {
        spUtils = instances.get(name);
        if (spUtils == null) {
          spUtils = new SpUtils(name, mode);
          instances.put(name, spUtils);
        }
      }
    }
    return spUtils;
  }

  /**
   * 获取String，不存在时返回空字符串
   */
  public String getString(@NonNull final String key) {
    return getString(key, "");
  }

  /**
   * 获取String，可指定默认值
   */
  public String getString(@NonNull final String key,
                          final String defaultValue) {
    return prefs.getString(key, defaultValue);
  }
  /**
   * 异步保存String
   */
  public void putString(@NonNull final String key, final String value) {
    putString(key, value, false);
  }

  /**
   * 保存String，isSync为true时同步提交
   */
  public void putString(@NonNull final String key,
                        final String value,
                        boolean isSync) {
    // commit writes to disk before returning, and its boolean result is discarded. apply returns
    // at once and writes in the background.
    if (isSync) {
      prefs.edit().putString(key, value).commit();
    } else {
      prefs.edit().putString(key, value).apply();
    }
  }

  /**
   * 异步保存long
   */
  public void putLong(@NonNull final String key,
                      final long value) {
    putLong(key, value, false);
  }
  /**
   * 保存long，isSync为true时同步提交
   */
  public void putLong(@NonNull final String key,
                      final long value,
                      boolean isSync) {
    if (isSync) {
      prefs.edit().putLong(key, value).commit();
    } else {
      prefs.edit().putLong(key, value).apply();
    }
  }
  /**
   * 获取long，可指定默认值
   */
  public long getLong(@NonNull final String key,
                      final long defaultValue) {
    return prefs.getLong(key, defaultValue);
  }

  /**
   * 异步保存boolean
   */
  public void putBoolean(@NonNull final String key, final boolean value) {
    // Always asynchronous; there is no synchronous variant for booleans.
    prefs.edit().putBoolean(key, value).apply();
  }
  /**
   * 获取boolean，可指定默认值
   */
  public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

}

/*
 * Overrides DisplayMetrics.xdpi everywhere it can reach: on the given Resources, on the
 * application's Resources from Utils.getApp(), and through reflection on each
 * DisplayMetrics-holding field in the Resources class hierarchy. The first call to applyToFields
 * discovers those fields and stores them in the static cachedFields. Every later call reuses that
 * cache instead of scanning again. applySystemXdpi reads the system xdpi and pushes it back
 * through the same path.
 */
package app.misc;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ScreenAdapter {

    /**
     * Null until the first scan. Once set it is never rebuilt, so the fields found on the first
     * Resources' class are reused for every later instance.
     */
    public static List<Field> cachedFields;

    public static void applyXdpi(Resources resources, float xdpi) {
        resources.getDisplayMetrics().xdpi = xdpi;
        // The same xdpi is also written to the Resources from Utils.getApp().
        Utils.getApp().getResources().getDisplayMetrics().xdpi = xdpi;
        applyToFields(resources, xdpi);
    }


    public static void applyToFields(Resources resources, float xdpi) {
        if (cachedFields == null) {
            cachedFields = new ArrayList<>();
            Class<?> resourcesClass = resources.getClass();
            Field[] declaredFields = resourcesClass.getDeclaredFields();
            // Walks from the runtime class up through its superclasses. Object declares no fields,
            // which ends the loop, and the walk also stops at any earlier class that has no
            // declared fields.
            while (declaredFields != null && declaredFields.length > 0) {
                for (Field field : declaredFields) {
                    // isAssignableFrom also matches fields typed as a supertype such as Object.
                    // Their values are read and cast, and a value that is not a DisplayMetrics
                    // fails the cast inside getMetricsFromField and is skipped.
                    if (field.getType().isAssignableFrom(DisplayMetrics.class)) {
                        field.setAccessible(true);
                        DisplayMetrics metrics = getMetricsFromField(resources, field);
                        // Only fields holding a non-null value are cached, so a field that is null
                        // during the first scan is never updated later.
                        if (metrics != null) {
                            cachedFields.add(field);
                            metrics.xdpi = xdpi;
                        }
                    }
                }
                resourcesClass = resourcesClass.getSuperclass();
                if (resourcesClass != null) {
                    declaredFields = resourcesClass.getDeclaredFields();
                } else {
                    break;
                }
            }
        } else {
            applyToCachedFields(resources, xdpi);
        }
    }

    public static void applyToCachedFields(Resources resources, float xdpi) {
        for (Field field : cachedFields) {
            try {
                // If a later Resources is not an instance of the class a cached field belongs to,
                // field.get throws. The error is logged and the remaining fields are still
                // updated.
                DisplayMetrics metrics = (DisplayMetrics) field.get(resources);
                if (metrics != null) {
                    metrics.xdpi = xdpi;
                }
            } catch (Exception e) {
                Log.e("AdaptScreenUtils", "applyMetricsFields: " + e);
            }
        }
    }

    /**
     * Reapplies the system display's own xdpi, which also copies that value onto the application's
     * Resources.
     */
    public static void applySystemXdpi() {
        Resources resources = Resources.getSystem();
        float xdpi = resources.getDisplayMetrics().xdpi;
        applyXdpi(resources, xdpi);
    }

    public static DisplayMetrics getMetricsFromField(Resources resources, Field field) {
        try {
            return (DisplayMetrics) field.get(resources);
        } catch (Exception e) {
            Log.e("AdaptScreenUtils", "getMetricsFromField: " + e);
            return null;
        }
    }
}

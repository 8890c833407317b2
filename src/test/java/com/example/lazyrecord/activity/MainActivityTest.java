/*
 * Opens MainActivity and checks which views are actually visible on the task tab and on the about
 * tab. The date label shows today's month and day. Clicking the about tab swaps the visible views,
 * and the main looper is idled so the tab change takes effect before the checks.
 */
package com.example.lazyrecord.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yiyouxiao.lazyrecord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A view counts as on screen only when it and its ancestors are visible and some part of it
     * falls inside the window; isShown alone would accept a view that is fully clipped.
     */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void taskTabShowsTodayAndTheAboutTabItsTwoEntries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView date = activity.findViewById(R.id.iv_data_text);
        // The label uses MM月dd日 with China locale, so for example the seventh day of March reads
        // 03月07日.
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date()), date.getText().toString());
        assertTrue(onScreen(date));
        // The about tab's entries exist in the hierarchy but must not be visible while the task
        // tab is active.
        assertFalse(onScreen(activity.findViewById(R.id.iv_advice)));

        activity.findViewById(R.id.tab_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onScreen(activity.findViewById(R.id.iv_advice)));
        assertTrue(onScreen(activity.findViewById(R.id.iv_about)));
        assertFalse(onScreen(date));
    }
}

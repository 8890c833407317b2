/*
 * Opens MainActivity, switches to the about tab and idles the main looper so the tab's views are
 * in place, then clicks the feedback and about entries in turn. After each click it takes the next
 * started intent from the shadow and checks its target class. Taking each intent right away keeps
 * the two launches from being mixed up.
 */
package com.example.lazyrecord.activity.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.lazyrecord.activity.MainActivity;
import com.example.lazyrecord.activity.advice.AdviceActivity;
import com.yiyouxiao.lazyrecord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Test
    public void aboutTabOpensFeedbackAndAbout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.iv_advice).performClick();
        Intent advice = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdviceActivity.class.getName(), advice.getComponent().getClassName());
        activity.findViewById(R.id.iv_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    }
}

package com.example.lazyrecord.activity.about;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.example.lazyrecord.activity.advice.AdviceActivity;
import com.yiyouxiao.lazyrecord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AboutFragment.newInstance()).commitNow();
        return activity;
    }

    @Test
    public void iconsOpenFeedbackAndAbout() {
        FragmentActivity activity = host();
        activity.findViewById(R.id.iv_advice).performClick();
        Intent advice = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdviceActivity.class.getName(), advice.getComponent().getClassName());
        activity.findViewById(R.id.iv_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    }
}

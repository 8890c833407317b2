/*
 * Submits the feedback form several times on one activity, each time with a different field wrong,
 * then with both fields valid. It checks the toast shown for each attempt.
 */
package com.example.lazyrecord.activity.advice;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import cn.ixtatia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {

    /**
     * Fills both fields, clicks submit and returns the latest toast's text. Toasts built with a
     * custom view have their text read from tvToastText, and plain toasts through ShadowToast, so
     * the checks hold for either style.
     */
    private String submit(AdviceActivity activity, String problem, String phone) {
        ((EditText) activity.findViewById(R.id.wentineirong)).setText(problem);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        activity.findViewById(R.id.tijiao).performClick();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.tvToastText)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachWrongFieldHasItsMessageAndFullFormSucceeds() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        assertEquals("请填写详细问题", submit(activity, "", "13800138000"));
        assertEquals("请填写手机号码", submit(activity, "打不开", ""));
        // A ten-digit number such as 1380013800 is refused as malformed, while the eleven-digit
        // 13800138000 passes.
        assertEquals("请填写正确的手机号码", submit(activity, "打不开", "1380013800"));
        assertEquals("提交成功", submit(activity, "打不开", "13800138000"));
    }
}

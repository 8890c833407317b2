/*
 * Builds a bare BaseActivity subclass and checks its toast helpers. Empty text, resource id 0 and
 * null show nothing; a resource id shows its string with the icon visible, and plain text hides
 * the icon.
 */
package cn.ixtatia.base.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import cn.ixtatia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * An empty subclass, so Robolectric can build BaseActivity as it stands.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void toastsSkipEmptyInputAndShowResourceText() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.showToast("");
        host.showErrorToast(0);
        host.showSuccessToast((String) null);
        // None of the three empty calls showed a toast.
        assertNull(ShadowToast.getLatestToast());

        host.showErrorToast(R.string.advice_submit);
        // The toast uses a custom view, whose tvToastText holds the resource's text.
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("提交", ((TextView) view.findViewById(R.id.tvToastText)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivToastIcon).getVisibility());
        host.showToast("plain");
        assertEquals(View.GONE, ShadowToast.getLatestToast().getView().findViewById(R.id.ivToastIcon).getVisibility());
    }
}

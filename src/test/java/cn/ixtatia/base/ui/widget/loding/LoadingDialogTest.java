/*
 * Shows and hides the loading dialog of a minimal BaseActivity subclass under Robolectric, then
 * shows the same dialog instance again. After each step it checks the dialog's window and its
 * running animation. Every show or hide is followed by idling the main looper. DialogFragment
 * transactions run from queued main-thread work, so checks made before the idle would see the
 * previous state.
 */
package cn.ixtatia.base.ui.widget.loding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ixtatia.base.ui.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /**
     * An empty subclass, so Robolectric can build an activity that carries only BaseActivity's
     * loading-dialog behaviour.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void loadingDialogShowsAnimatesAndHides() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.showLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        LoadingDialog dialog = host.loadingDialog;
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.animation.isRunning());

        host.hideLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.loadingDialog);
        // hideLoadingDialog both clears the host's field and removes the fragment, so the kept
        // reference is the only way left to reuse the dialog.
        assertFalse(dialog.isAdded());

        // The same dialog shown again after dismissal shows and animates afresh.
        dialog.show(host.getSupportFragmentManager(), "again");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.animation.isRunning());
    }
}

package helper.app.activity.setup;

import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Window setup of an activity; call it after super.onCreate and before setContentView.
 */
public final class ActivitySetup {
    private ActivitySetup() {
    }

    /**
     * @param noTitle true hides the title (action) bar, so the screen's own layout starts at the top
     */
    public static void apply(AppCompatActivity activity, boolean noTitle) {
        if (noTitle) {
            activity.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}

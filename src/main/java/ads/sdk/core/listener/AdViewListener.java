package ads.sdk.core.listener;

import android.app.Activity;

/**
 * Answers of the confirm dialog (ViewUtils.showConfirmDialog).
 */
public interface AdViewListener {

    void doPositiveClick(Activity activity, boolean canDo);

    void doNegativeClick();
}

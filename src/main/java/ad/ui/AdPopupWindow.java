/*
 * A PopupWindow that defaults to the parent's full width and its content's height. showContent
 * makes the given AdView the content and installs a dismiss listener that does nothing.
 */
package ad.ui;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import ad.popup.AdView;

public class AdPopupWindow extends PopupWindow {

    public AdPopupWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AdPopupWindow(int width, int height) {
        super(width, height);
    }

    public void showContent(AdView adView) {
        setContentView(adView);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
}

/*
 * Base for scroll interceptors that decides whether a pull-to-refresh frame may take a pull, by
 * checking whether its content can still scroll up.
 */
package ui.scroll.chain;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import view.touch.pull.event.PtrFrameLayout;

public abstract class ScrollHelper implements ScrollInterceptor {
    public static boolean canScrollUp(View view) {
        // Before API 14, a list counts as scrolled when its first visible position is past zero or
        // its first child sits above the top padding, and other views use scrollY. From API 14,
        // the view's own check with direction -1 (up) is used.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                // A list with no children reports false, meaning it is at the top.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());

            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return view.canScrollVertically(-1);
        }
    }

    /**
     * Only the content is checked; frame and header are ignored.
     */
    public static boolean isNotScrollable(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    @Override
    public abstract boolean shouldInterceptScroll(PtrFrameLayout frame, View content, View header);
}

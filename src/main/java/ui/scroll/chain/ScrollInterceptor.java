package ui.scroll.chain;

import android.view.View;

import view.touch.pull.event.PtrFrameLayout;

/**
 * Decides whether a container takes a scroll gesture from a child, and receives scroll events.
 */
public interface ScrollInterceptor {
    boolean shouldInterceptScroll(PtrFrameLayout frame, View container, View child);

    void dispatchScrollEvent(PtrFrameLayout frame);
}

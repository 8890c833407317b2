package ui.scroll.chain;

import android.view.View;

import view.touch.pull.event.PtrFrameLayout;

/**
 * Decides whether a PtrFrameLayout takes a downward pull from its content, and is told when the
 * refresh begins.
 */
public interface ScrollInterceptor {
    boolean shouldInterceptScroll(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}

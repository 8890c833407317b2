package ui.scroll.chain;

import app.pager.PageState;

import view.touch.pull.event.PtrFrameLayout;

/**
 * Receiver of the refresh phases and position changes of a PtrFrameLayout, chained through
 * ListenerChain.
 */
public interface ChainListener {
    void onRefreshPrepare(PtrFrameLayout frame);

    void onRefreshComplete(PtrFrameLayout frame);

    void onReset(PtrFrameLayout frame);

    void onRefreshBegin(PtrFrameLayout frame);

    void onPositionChange(PtrFrameLayout frame, boolean underTouch, byte status, PageState page);
}

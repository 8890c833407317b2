package ui.scroll.chain;

import app.pager.PageState;

import view.touch.pull.event.PtrFrameLayout;

/**
 * Receiver of touch phases and page notifications, chained through ListenerChain.
 */
public interface ChainListener {
    void dispatchDown(PtrFrameLayout frame);

    void dispatchUp(PtrFrameLayout frame);

    void dispatchCancel(PtrFrameLayout frame);

    void dispatchMove(PtrFrameLayout frame);

    void dispatchEvent(PtrFrameLayout frame, boolean notifyMask, byte notifyEvent, PageState page);
}

package ui.scroll.chain;

import app.pager.PageState;

import view.touch.pull.event.Event;

/**
 * Receiver of touch phases and page notifications, chained through ListenerChain.
 */
public interface ChainListener {
    void dispatchDown(Event e);

    void dispatchUp(Event e);

    void dispatchCancel(Event e);

    void dispatchMove(Event e);

    void dispatchEvent(Event event, boolean notifyMask, byte notifyEvent, PageState page);
}

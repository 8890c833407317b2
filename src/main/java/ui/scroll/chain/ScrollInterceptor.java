package ui.scroll.chain;

import android.view.View;

import view.touch.pull.event.Event;

/**
 * Decides whether a container takes a scroll gesture from a child, and receives scroll events.
 */
public interface ScrollInterceptor {
    boolean shouldInterceptScroll(Event event, View container, View child);

    void dispatchScrollEvent(Event event);
}

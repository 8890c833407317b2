/*
 * Singly linked chain of ChainListener nodes that is itself a ChainListener, forwarding each
 * refresh phase and position change to each node's listener in order from the head. create makes
 * an empty head, and add grows the chain: it fills an empty head in place, otherwise it appends at
 * the tail unless that same listener instance is already present. remove unlinks every node
 * holding the listener and returns the new head. Callers must keep that returned head, because the
 * old head may have been cut off.
 */
package ui.scroll.chain;

import app.pager.PageState;

import view.touch.pull.event.PtrFrameLayout;

public class ListenerChain implements ChainListener {
    public ChainListener listener;
    public ListenerChain next;

    public static ListenerChain create() {
        return new ListenerChain();
    }

    public static ListenerChain remove(ListenerChain listenerChain, ChainListener listener) {
        // A chain whose head has no listener is treated as empty and returned as is.
        if (listenerChain == null || listener == null || listenerChain.listener == null) {
            return listenerChain;
        }
        ListenerChain first = listenerChain, previous = null, current = listenerChain;
        do {
            // A matching node is unlinked and its next is cleared, while previous stays put so the
            // node that moves into place is tested too. For example, removing B from A-B-C keeps
            // A, unlinks B and then tests C, and A is returned.
            if (current.holds(listener)) {
                if (previous == null) {
                    first = current.next;
                    current.next = null;
                    current = first;
                } else {
                    previous.next = current.next;
                    current.next = null;
                    current = previous.next;
                }
            } else {
                previous = current;
                current = current.next;
            }
        } while (current != null);
        // When every node has been removed, a fresh empty node is returned, so a non-null chain
        // never comes back as null.
        return first == null ? new ListenerChain() : first;
    }

    /**
     * add returns nothing, so it works only through the given head: an empty head is filled in
     * place, and the empty node that remove can return can be passed here again.
     */
    public static void add(ListenerChain first, ChainListener listener) {
        if (listener == null || first == null) {
            return;
        }
        if (first.listener == null) {
            first.listener = listener;
            return;
        }
        while (true) {
            // Checking each node before moving on keeps one node per listener instance; adding A
            // to A-B stops at the head and changes nothing.
            if (first.holds(listener)) {
                break;
            }
            ListenerChain next = first.next;
            if (next == null) {
                next = new ListenerChain();
                next.listener = listener;
                first.next = next;
                break;
            }
            first = next;
        }
    }

    public final boolean holds(ChainListener listener) {
        // Compares by reference, so two distinct listener objects that are equal are both kept in
        // the chain.
        return this.listener != null && this.listener == listener;
    }

    public final ChainListener getListener() {
        return listener;
    }

    @Override
    public void onPositionChange(PtrFrameLayout frame, boolean underTouch, byte status, PageState page) {
        // The walk starts at this node, so calling it on a middle node reaches only that node and
        // the ones after it; nodes with no listener are skipped.
        ListenerChain current = this;
        while (true) {
            ChainListener currentListener = current.getListener();
            if (currentListener != null) {
                currentListener.onPositionChange(frame, underTouch, status, page);
            }
            ListenerChain nextNode = current.next;
            if (nextNode == null) {
                break;
            }
            current = nextNode;
        }
    }

    @Override
    public void onRefreshPrepare(PtrFrameLayout frame) {
        // Only onRefreshPrepare stops at an empty head; the other methods walk the chain
        // regardless.
        if (!hasListener()) {
            return;
        }
        ListenerChain current = this;
        while (true) {
            ChainListener currentListener = current.getListener();
            if (currentListener != null) {
                currentListener.onRefreshPrepare(frame);
            }
            ListenerChain nextNode = current.next;
            if (nextNode == null) {
                break;
            }
            current = nextNode;
        }
    }

    @Override
    public void onRefreshComplete(PtrFrameLayout frame) {
        ListenerChain current = this;
        while (true) {
            ChainListener currentListener = current.getListener();
            if (currentListener != null) {
                currentListener.onRefreshComplete(frame);
            }
            ListenerChain nextNode = current.next;
            if (nextNode == null) {
                break;
            }
            current = nextNode;
        }
    }

    @Override
    public void onReset(PtrFrameLayout frame) {
        ListenerChain current = this;
        while (true) {
            ChainListener currentListener = current.getListener();
            if (currentListener != null) {
                currentListener.onReset(frame);
            }
            ListenerChain nextNode = current.next;
            if (nextNode == null) {
                break;
            }
            current = nextNode;
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        ListenerChain current = this;
        while (true) {
            ChainListener currentListener = current.getListener();
            if (currentListener != null) {
                currentListener.onRefreshBegin(frame);
            }
            ListenerChain nextNode = current.next;
            if (nextNode == null) {
                break;
            }
            current = nextNode;
        }
    }

    /**
     * Looks only at this node, so a chain whose head is empty reports false even if later nodes
     * hold listeners.
     */
    public boolean hasListener() {
        return listener != null;
    }
}

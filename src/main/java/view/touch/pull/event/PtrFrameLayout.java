/*
 * Keeps a small status machine driven by touch and animation. status moves from INIT to PREPARE in
 * moveTo when pageState reports atStart. It moves from PREPARE to LOADING on a release past the
 * threshold, and from LOADING to COMPLETE in finishRefresh. notifyReset returns it to INIT. Finger
 * moves go through moveBy and releases through onRelease, while ScrollRunner animates through the
 * same moveTo. Offsets from the finger and from animation therefore share one path that updates
 * pageState, shifts both children and notifies listeners.
 */
package view.touch.pull.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.pager.PageState;
import ui.scroll.chain.ChainListener;
import ui.scroll.chain.ListenerChain;
import ui.scroll.chain.ScrollInterceptor;

/**
 * Pull-to-refresh frame: a header above one content view. Pulling the content down from its top
 * moves both; releasing past the threshold starts a refresh. The pull is measured by a PageState
 * (current = offset in px, total = header height). ChainListeners get: onRefreshPrepare when a pull
 * begins, onRefreshBegin when the refresh begins, onRefreshComplete when it completes, onReset when
 * the header is back at rest, and onPositionChange on every offset change.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * Status codes are bytes; this class only ever assigns these four values to status.
     */
    public static final byte STATUS_INIT = 1;
    public static final byte STATUS_PREPARE = 2;
    public static final byte STATUS_LOADING = 3;
    public static final byte STATUS_COMPLETE = 4;

    public byte status = STATUS_INIT;
    public View headerView;
    public View contentView;
    public ListenerChain listeners = ListenerChain.create();
    public ScrollInterceptor ptrHandler;
    public PageState pageState = new PageState();
    public boolean refreshEnabled = true;
    /**
     * Duration in ms of every animated slide, both back to 0 and to the refreshing limit.
     */
    public int durationToClose = 300;
    public ScrollRunner scrollRunner = new ScrollRunner();

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View header) {
        // Removes a previous, different header so only one header child is attached.
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        // Gives a header without params MATCH_PARENT width and WRAP_CONTENT height, so the
        // MarginLayoutParams casts in onMeasure and onLayout hold.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerView = header;
        addView(header);
    }

    public void addChainListener(ChainListener listener) {
        ListenerChain.add(listeners, listener);
    }

    public void setPtrHandler(ScrollInterceptor handler) {
        ptrHandler = handler;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return status == STATUS_LOADING;
    }

    /**
     * Ends a running refresh: listeners get onRefreshComplete and the header slides back.
     */
    public void finishRefresh() {
        // Only a running refresh fires onRefreshComplete; in any other status this skips straight
        // to sliding back or resetting.
        if (status == STATUS_LOADING) {
            status = STATUS_COMPLETE;
            listeners.onRefreshComplete(this);
        }
        // With the header still out, it animates to 0 and the reset then comes through moveTo
        // during the slide; with no offset it resets at once.
        if (pageState.hasProgress()) {
            scrollRunner.scrollTo(0, durationToClose);
        } else {
            notifyReset();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The first child other than the header becomes the content; later children are not
        // shifted by moveTo.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && contentView == null) {
                contentView = child;
            }
        }
        if (headerView != null) {
            // Brought to front so the header is drawn above the content where they overlap.
            headerView.bringToFront();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, header included, is measured against the parent's specs less its
            // padding and margins.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            // Example: a 120 px header with 10 px top and bottom margins gives a total of 140.
            pageState.setTotal(headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout reapplies the current pull offset, so a layout pass during a pull or refresh does
        // not snap the children back.
        int offset = pageState.getCurrent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + offset;
            if (child == headerView) {
                // Places the header directly above the content. Example: a 120 px header with 10
                // px margins and no padding spans -130 to -10 at offset 0, out of view, and 10 to
                // 130 at offset 140.
                top -= child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // With refresh off, the view disabled, or no header or content, touches pass through
        // unchanged.
        if (!refreshEnabled || !isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running slide so the finger takes over from the current
                // offset. The down still reaches the children but is consumed here, so the later
                // moves keep arriving.
                scrollRunner.stop();
                pageState.startDrag(e.getX(), e.getY());
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                pageState.moveTo(e.getX(), e.getY());
                // getOriginY is used as the y delta passed to moveBy; positive means the finger
                // moved down.
                float offsetY = pageState.getOriginY();
                boolean moveDown = offsetY > 0;
                // A downward move goes to the children when the handler says not to intercept.
                if (moveDown && ptrHandler != null && !ptrHandler.shouldInterceptScroll(this, contentView, headerView)) {
                    return super.dispatchTouchEvent(e);
                }
                // A move down, or any move while the header is out, shifts the header; upward
                // moves are clamped at 0 in moveBy.
                if (moveDown || pageState.hasProgress()) {
                    moveBy(offsetY);
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release with the header out, onRelease picks the target. If the finger moved,
                // the children get a CANCEL instead of the UP, so they do not act on it as a tap.
                pageState.stopDragging();
                if (pageState.hasProgress()) {
                    onRelease();
                    if (pageState.hasMoved()) {
                        // A copy keeps the caller's event unchanged, and it is recycled after
                        // dispatch.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    public void moveBy(float deltaY) {
        // Clamps at 0 so the content never goes above its rest position. Example: offset 30 and
        // delta -50 gives 0, a change of -30.
        int to = Math.max(0, pageState.getCurrent() + (int) deltaY);
        moveTo(to);
    }

    public void moveTo(int to) {
        int change = to - pageState.getCurrent();
        // No change means no listener calls and no status change.
        if (change == 0) {
            return;
        }
        pageState.advanceTo(to);
        if (pageState.atStart() && status == STATUS_INIT) {
            status = STATUS_PREPARE;
            listeners.onRefreshPrepare(this);
        }
        // Both children are shifted by the difference instead of being laid out again; onLayout
        // later reproduces the same positions from pageState's current offset.
        headerView.offsetTopAndBottom(change);
        contentView.offsetTopAndBottom(change);
        invalidate();
        if (listeners.hasListener()) {
            // Listeners see the new offset after the children have moved.
            listeners.onPositionChange(this, pageState.isDragging(), status, pageState);
        }
        if (pageState.hasLeftStart()) {
            notifyReset();
        }
    }

    public void onRelease() {
        // Three cases on release: a prepared pull past the threshold starts the refresh and slides
        // to the limit; during a refresh, a pull over the limit slides back to it; anything else
        // slides back to 0.
        if (status == STATUS_PREPARE && pageState.reachedThreshold()) {
            status = STATUS_LOADING;
            scrollRunner.scrollTo(pageState.getLimit(), durationToClose);
            listeners.onRefreshBegin(this);
            // The handler is told after the listeners, with status already LOADING, so
            // isRefreshing is true inside its callback.
            if (ptrHandler != null) {
                ptrHandler.onRefreshBegin(this);
            }
        } else if (status == STATUS_LOADING) {
            if (pageState.isOverLimit()) {
                scrollRunner.scrollTo(pageState.getLimit(), durationToClose);
            }
        } else {
            scrollRunner.scrollTo(0, durationToClose);
        }
    }

    public void notifyReset() {
        // onReset fires only after a prepared pull or a completed refresh. A refresh still loading
        // keeps its status, and any other status returns to INIT.
        if (status == STATUS_PREPARE || status == STATUS_COMPLETE) {
            listeners.onReset(this);
        }
        if (status != STATUS_LOADING) {
            status = STATUS_INIT;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending slide so no frame callback runs after the view leaves the window.
        scrollRunner.stop();
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only margin params are accepted, matching the casts in onMeasure and onLayout; other
        // params are converted through generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the frame.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Slides the header to a target offset, one step per animation frame.
     */
    public class ScrollRunner implements Runnable {
        /**
         * One scroller per layout, so only one slide runs at a time; scrollTo cancels the previous
         * one first.
         */
        public Scroller scroller = new Scroller(getContext());
        public boolean running;

        public void scrollTo(int to, int duration) {
            stop();
            int from = pageState.getCurrent();
            if (from == to) {
                return;
            }
            // Animates y from the current offset to the target while x stays 0. Example: from 140
            // to 0 over 300 ms gives dy -140.
            scroller.startScroll(0, from, 0, to - from, duration);
            running = true;
            postOnAnimation(this);
        }

        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            // Each frame moves to the scroller's current y, and on the last frame to its final y,
            // so the slide ends exactly on target.
            moveTo(more ? scroller.getCurrY() : scroller.getFinalY());
            // Reposts itself for the next frame while the scroller reports more, otherwise marks
            // itself idle.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                running = false;
            }
        }

        public void stop() {
            // removeCallbacks drops a frame already posted, and forceFinished leaves the offset
            // where the last frame put it.
            if (running) {
                running = false;
                removeCallbacks(this);
                scroller.forceFinished(true);
            }
        }
    }
}

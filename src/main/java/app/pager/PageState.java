/*
 * Holds pager counters (current, previous, total), a threshold derived from total and scale, an
 * optional page limit, and drag state with touch tracking. advanceTo is the method that moves
 * pages: it shifts current into previous and then calls the overridable onPageChanged. Crossing
 * checks such as crossedThreshold and crossedEnd compare that pair, so they hold only right after
 * the advance that crosses. setTotal and setScale recompute the threshold while setSegments sets
 * it directly, so the order of these calls decides its value.
 */
package app.pager;

import android.graphics.PointF;

/**
 * 分页状态管理类
 * 管理当前页码、上一页、滑动阈值等状态
 */
public class PageState {

    public int current = 0;          // 当前页
    public int previous = 0;         // 上一页
    public int total;          // 总页数

    /**
     * Multiplier for the threshold: with the default 1.2 and a total of 10, the threshold becomes
     * 12.
     */
    public float scale = 1.2f;
    public float ratio = 1.7f;
    public float originX;
    public float originY;
    public boolean dragging = false;
    /**
     * A negative limit, the default, makes getLimit fall back to total.
     */
    public int limit = -1;
    public int threshold = 0;

    public int getLimit() {
        return limit < 0 ? total : limit;
    }

    public int getThreshold() {
        return threshold;
    }
    /**
     * True right after advancing from page 0 to a later page, e.g. previous 0 and current 1.
     */
    public boolean atStart() {
        return previous == 0 && hasProgress();
    }
    /**
     * True only on the advance that reaches or passes total, e.g. previous 9 and current 10 with
     * total 10. A later advance from 10 to 11 gives false.
     */
    public boolean crossedEnd() {
        return previous < total && current >= total;
    }

    public PointF lastTouch = new PointF();
    public float getOriginX() { return originX; }

    public boolean hasProgress() {
        return current > 0;
    }
    public int lastIndex = 0;

    /**
     * lastIndex is taken by startDrag, so this reports whether current has changed since the drag
     * began.
     */
    public boolean hasMoved() {
        return current != lastIndex;
    }

    /**
     * 检查是否刚跨越阈值
     */
    public boolean crossedThreshold() {
        return previous < getThreshold() && current >= getThreshold();
    }

    /**
     * Truncates: total 7 with scale 1.2 gives 8.4, so the threshold is 8.
     */
    public void updateThreshold() {
        threshold = (int) (total * scale);
    }

    public float getOriginY() { return originY; }

    /**
     * 是否为0张（初始状态）
     */
    public boolean isZero() {
        return current == 0;
    }

    /**
     * 是否超过限制张数
     */
    public boolean isOverLimit() {
        // Strictly greater: with limit 5, page 5 is not over the limit but page 6 is.
        return current > getLimit();
    }

    /**
     * 获取当前页码
     */
    public int getCurrent() {
        return current;
    }

    public float getScale() {
        return scale;
    }

    public float getProgress() {
        // A zero total returns 0 instead of dividing. Current 3 of 4 gives 0.75, and values above
        // 1 occur once current passes total.
        return total == 0 ? 0f : (current * 1f / total);
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * 检查是否达到阈值
     */
    public boolean reachedThreshold() {
        return current >= getThreshold();
    }

    public boolean isDragging() { return dragging; }

    public boolean isNegative(int deltaX) {
        return deltaX < 0;
    }

    public boolean isAt(int page) {
        return current == page;
    }

    public int savedCurrent = 0;

    /**
     * 保存当前页状态
     */
    public void saveCurrent() {
        savedCurrent = current;
    }

    /**
     * 检查是否超过保存的状态
     */
    public boolean passedSaved() {
        return current >= savedCurrent;
    }

    // ==================== 状态设置方法 ====================

    /**
     * 开始拖拽
     */
    public void startDrag(float x, float y) {
        dragging = true;
        lastIndex = current;
        lastTouch.set(x, y);
    }

    /**
     * 停止拖拽
     */
    public void stopDragging() {
        dragging = false;
    }

    /**
     * 设置限制页码
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 设置分段数
     */
    public void setSegments(int segments) {
        // Float division: total 10 with 4 segments gives scale 2.5 and threshold 4. Zero segments
        // throws nothing but leaves an infinite or NaN scale. A later setTotal overwrites the
        // threshold with total*scale (10*2.5=25), so call setTotal first.
        this.scale = total * 1f / segments;
        this.threshold = segments;
    }

    /**
     * 设置缩放比例
     */
    public void setScale(float scale) {
        this.scale = scale;
        this.threshold = (int)(total * scale);
    }

    /**
     * 设置比例
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * 设置总页数
     */
    public void setTotal(int total) {
        this.total = total;
        updateThreshold();  // 自动更新threshold
    }

    /**
     * 设置原点
     */
    public void moveBy(float tx, float ty, float dx, float dy) {
        // tx and ty are ignored. The origin becomes the latest step, not a running sum, with the
        // vertical step divided by ratio.
        setOrigin(dx, dy / ratio);
    }

    /**
     * 按相对上次触点的位移移动，并记录新触点
     */
    public final void moveTo(float x, float y) {
        // Example: with lastTouch at (100,200) and ratio 1.7, moveTo(110,234) sets origin to
        // (10,20) and lastTouch to (110,234). lastTouch stays at (0,0) until startDrag or moveTo
        // sets it.
        moveBy(x, y, x - lastTouch.x, y - lastTouch.y);
        lastTouch.set(x, y);
    }

    public void setOrigin(float x, float y) {
        originX = x;
        originY = y;
    }

    /**
     * 获取上一页
     */
    public int getPrevious() {
        return previous;
    }

    /**
     * 检查是否刚离开初始状态
     */
    public boolean hasLeftStart() {
        // True right after an advance brings current back to 0 from a non-zero page.
        return previous != 0 && isZero();
    }

    /**
     * 设置当前页并触发回调
     */
    public final void advanceTo(int page) {
        // previous is updated before current so that the callback sees both values. Writing the
        // public fields directly bypasses previous and the callback.
        previous = current;
        current = page;
        onPageChanged(current, previous);  // ← 触发回调！
    }


    // 从另一个状态复制页码
    public void copyFrom(PageState bak) {
        // Copies only the page counters. Threshold, scale, limit and drag state keep their own
        // values, and the threshold is not recomputed for the new total.
        current = bak.current;
        previous = bak.previous;
        total = bak.total;
    }

    /**
     * 页码变化回调
     */
    public void onPageChanged(int newPage, int oldPage) {
        // 子类可以覆写
    }
}

/*
 * Drives paging for a RecyclerView laid out by a LinearLayoutManager. On each scroll it compares
 * the item count with the last recorded total. Once new items have arrived and the end of the list
 * is in view, it increments currentPage and calls onLoadMore. It then stays locked until the item
 * count grows again.
 */
package com.netease.youliao.newsfeedkit;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public int currentPage = 1;
    public int previousTotal = 0;
    public boolean loading = true;
    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new AssertionError("layoutManager type error!");
        }
        this.layoutManager = (LinearLayoutManager) layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Since loading starts true and previousTotal starts at 0, the first scroll with any items
        // only records the total and unlocks.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: with 20 items, 5 attached children and first visible position 15, 20 − 5 = 15 ≤
        // 15, so page 2 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}

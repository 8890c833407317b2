/*
 * Wraps a footer row view as a RecyclerView holder; the protected constructor limits creation to
 * subclasses and this package.
 */
package cn.ixtatia.base.ui.widget.loding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 底部上拉加载view holder
 *
 */
public class LoadMoreHolder extends RecyclerView.ViewHolder{

    protected LoadMoreHolder(View itemView) {
        super(itemView);
    }
}

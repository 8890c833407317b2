/*
 * Draws the theme's list divider under each visible RecyclerView child, tinted light grey. The
 * drawable is resolved once in the constructor. When fragmentName matches NewsDetailFragment.TAG,
 * children whose Integer tag is 2 or less get no divider, so in that mode every child must carry
 * an Integer tag.
 */
package com.netease.youliao.newsfeedkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView分割线
 */
public class NewsListDivider extends RecyclerView.ItemDecoration {
    public Context context;
    public String fragmentName;
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public Drawable divider;

    public NewsListDivider(Context context, String fragmentName) {
        // 获取divider
        this.context = context;
        this.fragmentName = fragmentName;
        // Resolves android.R.attr.listDivider from the context's theme, and the array is recycled
        // after the single read.
        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (fragmentName.equals(NewsDetailFragment.TAG)) {
                if ((Integer) child.getTag() <= 2) continue;
            }
            // GONE children take no space, so drawing under them would misplace the line.
            if (child.getVisibility() == View.GONE) continue;

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft();
            final int right = child.getRight();
            // The divider starts below the child's bottom margin, e.g. bottom 200, margin 10 and
            // intrinsic height 2 give 210 to 212.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour with #F2F2F2.
            divider.setColorFilter(Color.parseColor("#F2F2F2"), PorterDuff.Mode.SRC_IN);
            divider.draw(c);

        }
    }
}

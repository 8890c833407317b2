/*
 * Clips every child of this frame layout to a rounded rectangle with a 15-pixel corner radius,
 * sized to the view's measured width and height.
 */
package com.welrelin.liumang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FilletFrameLayout extends FrameLayout {

    public FilletFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on each draw, so it follows size changes without any stored state.
        Path roundRect = new Path();
        roundRect.addRoundRect(new RectF(0,0,getMeasuredWidth(),getMeasuredHeight()),15,15, Path.Direction.CW);
        // From API 26, the one-argument clipPath is used, which intersects with the current clip;
        // older levels replace the clip with the path instead.
        if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipPath(roundRect);
        }else{
            canvas.clipPath(roundRect, Region.Op.REPLACE);
        }
        // The clip must be set before the children draw; calling super first would leave them
        // unclipped.
        super.dispatchDraw(canvas);
    }

    public FilletFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilletFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

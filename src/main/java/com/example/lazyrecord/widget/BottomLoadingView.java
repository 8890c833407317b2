/*
 * Draws a translucent white circle centred on the bottom edge and grows it from half the view
 * width until it covers the top corners, then reports completion. startAnimation creates a Timer
 * whose task runs every 10 ms on a background thread, enlarges radius and posts invalidate to the
 * UI thread. onDraw then paints the circle at the current radius. onMeasure must run first,
 * because it sets centerX, centerY, maxRadius and the starting radius that the task reads.
 */
package com.example.lazyrecord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BottomLoadingView extends View {
    public interface OnFinishListener {
        void finish();
    }

    public OnFinishListener finishListener;
    public BottomLoadingView(Context context) {
        super(context);
    }

    public BottomLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int widthSize, heightSize;
    public float radius = 0;
    public int centerX, centerY;
    public int duration = 700;

    public Timer timer;

    /**
     * Assumes startAnimation has run, because timer is only assigned there.
     */
    public void cancelTimer() {
        timer.purge();
        timer.cancel();
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize = resolveSpecSize(widthMeasureSpec);
        heightSize = resolveSpecDimension(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        centerX = widthSize / 2;
        // The centre sits on the bottom edge, so only the upper half of the circle shows.
        centerY = heightSize;

        // 以高和半宽为直角边，计算对角线作为最大半径
        maxRadius = Math.sqrt(heightSize * (double) heightSize + (double) (widthSize / 2) * (widthSize / 2));

        // Example: a width of 400 and a height of 150 give a start radius of 200 and a maxRadius
        // of sqrt(150² + 200²) = 250.
        radius = widthSize / 2;
    }

    public double maxRadius;

    //ui线程回调
    public void invalidateOnUi() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    //ui线程回调
    public void notifyFinished() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener call and the timer cancellation both sit behind this null check.
                if (finishListener != null) {
                    finishListener.finish();
                    timer.purge();
                    timer.cancel();
                }
            }
        });
    }

    public final void resetRadius() {
        radius = widthSize / 2;
    }

    public void startAnimation() {
        timer = new Timer();
        // Going back to half the width lets a later call replay the animation from the start.
        resetRadius();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //将半径移动的总距离化成schedule的n次移动
                float per = (float) (maxRadius - widthSize / 2) / (duration / 10);
                if (radius <= maxRadius) {
                    radius += per;
                    invalidateOnUi();
                } else {
                    // Once radius passes maxRadius, every later tick posts notifyFinished again
                    // until the timer is cancelled.
                    notifyFinished();
                }
            }
        }, 0, 10);
    }

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An alpha of 230 out of 255 leaves the white fill slightly see-through.
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(230);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public final int resolveSpecSize(int measureSpec) {
        // 宽度不区分测量模式，直接使用指定的大小
        return MeasureSpec.getSize(measureSpec);
    }

    public final int resolveSpecDimension(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
//        确定指定的情况
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
//        其他情况，给个固定值
//        其他情况：at_most at_most可能是 父控件中wrap_content时才会有的情况
        return 100;
    }
}

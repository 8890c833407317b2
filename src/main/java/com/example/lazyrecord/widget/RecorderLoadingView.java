/*
 * Shows a fixed icon with two translucent rings that grow out from its edge and fade, half a cycle
 * apart. startTimer advances the frame counters on a Timer thread every period / maxFrame ms and
 * posts invalidate to the UI thread. onDraw turns each counter into a ring radius and an alpha.
 * initialize, which every constructor runs, derives all sizes and steps from the icon's intrinsic
 * width, so the whole geometry depends on that drawable.
 */
package com.example.lazyrecord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.yiyouxiao.lazyrecord.R;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RecorderLoadingView extends View {
    public RecorderLoadingView(Context context) {
        super(context);
        initialize();
    }

    public RecorderLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public RecorderLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public Timer timer;

    public Drawable icon;
    public int maxFrame = 100;
    public int fadeStart = 15;
    public float radiusStep;
    public Paint primaryPaint;
    public Paint secondaryPaint;
    public int scaledRadius;
    public float radiusScale = 2;
    public int secondOffset = 50;
    public int period = 1500;
    public int iconRadius;
    public int alphaStep;
    public int maxAlpha = 85;
    public int primaryAlpha;
    public int secondaryAlpha;
    public int counter = 0;
    public int secondCounter;
    public int width, height;
    public int centerX, centerY;

    public final void initialize() {
        icon = getResources().getDrawable(R.drawable.center_sound);

        iconRadius = icon.getIntrinsicWidth() / 2;

        // Example: an 80 px wide icon gives iconRadius 40, scaledRadius 80 and radiusStep 0.4 px
        // per frame, so each ring grows from 40 to 80 px over 100 frames.
        scaledRadius = (int) ((double) radiusScale * iconRadius);

        radiusStep = (scaledRadius - iconRadius) / (float) maxFrame;

        // Starting at -50 keeps the second ring hidden for the first 50 ticks; after that it runs
        // half a cycle behind the first.
        secondCounter = -secondOffset;

        primaryAlpha = maxAlpha;
        secondaryAlpha = maxAlpha;

        // This is 85 / (100 - 15) = 1, so alpha stays at 85 for frames 0 to 14 and then drops by
        // one per frame, reaching 0 at frame 100.
        alphaStep = maxAlpha / (maxFrame - fadeStart);

        primaryPaint = new Paint();
        primaryPaint.setColor(Color.parseColor("#3795FC"));
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setAlpha(primaryAlpha);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(Color.parseColor("#3795FC"));
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setAlpha(secondaryAlpha);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    //ui线程回调
    public void invalidateOnUi() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // counter cycles through 0 to 100, which is 101 ticks. Trace: after 100 ticks
                // counter is 100 and secondCounter is 50. The wrap tick makes them 0 and 51, and
                // secondCounter wraps to 0 when counter reaches 50.
                if (counter == maxFrame) {
                    counter = 0;
                    secondCounter++;
                } else {
                    counter++;
                    if (secondCounter == maxFrame) {
                        secondCounter = 0;
                    } else {
                        secondCounter++;
                    }
                }
                invalidateOnUi();
            }
        }, 0, period / maxFrame);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the view is a square just big enough for the largest
        // ring, 160 × 160 in the example above.
        width = scaledRadius * 2;
        height = scaledRadius * 2;
        centerX = width / 2;
        centerY = height / 2;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The counters are written on the timer thread and read here on the UI thread.
        if (counter >= fadeStart) {
            primaryAlpha = maxAlpha - alphaStep * (counter - fadeStart);
            Log.d("alpha_add", "" + primaryAlpha);
        } else {
            primaryAlpha = maxAlpha;
        }
        primaryPaint.setAlpha(primaryAlpha);
        canvas.drawCircle(centerX, centerY, iconRadius + radiusStep * counter, primaryPaint);
        // secondCounter is only negative during the start-up delay.
        if (secondCounter >= 0) {
            if (secondCounter >= fadeStart) {
                secondaryAlpha = maxAlpha - alphaStep * (secondCounter - fadeStart);
            } else {
                secondaryAlpha = maxAlpha;
            }
            secondaryPaint.setAlpha(secondaryAlpha);
            canvas.drawCircle(centerX, centerY, iconRadius + radiusStep * secondCounter, secondaryPaint);
        }

        // The icon is drawn last, so it sits on top of both rings.
        icon.setBounds(centerX - iconRadius, centerY - iconRadius, centerX + iconRadius, centerY + iconRadius);
        icon.draw(canvas);
    }
}

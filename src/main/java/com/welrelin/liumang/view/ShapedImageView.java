/*
 * Masks an ImageView's drawing into a rounded rectangle (mode 1) or a radius taken from the view's
 * size (mode 2) by painting a RoundRectShape with a DST_IN paint over the image on a hardware
 * layer. Attributes from XML set mode and radius. onLayout creates the shape on the first layout
 * that changes size and resizes it on later ones, and onDraw draws it over the image.
 */
package com.welrelin.liumang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.welrelin.liumang.R;

public class ShapedImageView extends ImageView {
    public int shapeMode=0;
    public Paint paint;
    public Shape shape;
    public float roundRadius=0.f;

    public ShapedImageView(Context context) {
        super(context);
        initAttributes(null);
    }
    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }
    public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }
    public final void initAttributes(AttributeSet attrs){
        // A hardware layer gives the DST_IN mask its own buffer, so only this view's pixels are
        // cut away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if(attrs!=null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            // Reads the mode and radius unconditionally, so a missing attribute falls back to 0,
            // meaning no mask and no rounding.
            this.shapeMode=ta.getInt(R.styleable.ShapedImageView_shape_mode, 0);
            this.roundRadius=ta.getDimension(R.styleable.ShapedImageView_round_radius, 0.f);
            ta.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        // DST_IN keeps destination pixels only under the opaque shape, making everything outside
        // it transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }
    @Override
    public void onDraw(Canvas canvas) {
        {
            // The extra save and restoreToCount keep canvas changes made during drawing from
            // leaking to later views.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            super.onDraw(canvas);
            if ((shapeMode == 1 || shapeMode == 2) && shape != null)
                shape.draw(canvas, paint);
            canvas.restoreToCount(saveCount);
        }
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed){
            if(shapeMode!=1){
                // Mode 2 turns the rounded rectangle into a circle
                if(shapeMode==2){
                    // For a 120 by 80 view the radius becomes 40, a circle only when width equals
                    // height.
                    roundRadius=Math.min(getWidth(), getHeight()) / 2.0f;
                }
            }
            // The radii are fixed in the shape when it is first built, so later radius changes do
            // not reach the mask.
            if (shape == null) {
                shape = new RoundRectShape(new float[] { roundRadius, roundRadius,
                        roundRadius, roundRadius, roundRadius, roundRadius,
                        roundRadius, roundRadius }, null, null);
            }
            // Logs the laid-out size on each layout that changes size, under the width_height tag.
            Log.d("width_height",+getWidth()+"-"+getHeight());
            shape.resize(getWidth(), getHeight());
        }
    }
    /**
     * No invalidate here, so the new mode appears only on the next redraw triggered elsewhere.
     */
    public void setShapeMode(int shapeMode) {
        this.shapeMode= shapeMode;
    }
    /**
     * Takes effect only if set before the shape is first built in onLayout.
     */
    public void setShapeModeCircle(int roundRadius){
        this.roundRadius=roundRadius;
    }
}

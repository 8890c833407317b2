/*
 * Draws an image through MatrixImageView, then masks it by painting a RoundRectShape with a DST_IN
 * paint over it on a hardware layer. Mode 1 rounds the corners by roundRadius, mode 2 sizes the
 * radius from the view, and any other mode leaves the image unmasked. initAttributes reads mode
 * and radius from XML. onLayout builds the shape on the first layout that changes size and resizes
 * it on later ones, and onDraw applies it.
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
import android.view.View;

import com.welrelin.liumang.R;

import ui.common.widget.MatrixImageView;

public class ShapedGIfImageView extends MatrixImageView {
    public int shapeMode=0;
    public Paint paint;
    public Shape shape;
    public float roundRadius=0.f;

    public ShapedGIfImageView(Context context) {
        super(context);
        initAttributes(null);
    }
    public ShapedGIfImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }
    public ShapedGIfImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }
    public final void initAttributes(AttributeSet attrs){
        // The DST_IN mask needs an offscreen layer so it clears only this view's pixels, not
        // whatever was drawn beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if(attrs!=null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            int mode = ta.getInt(R.styleable.ShapedImageView_shape_mode, 0);
            // A zero attribute keeps the current value, which is also 0 here, so the result equals
            // reading the attribute directly.
            this.shapeMode=(mode==0?this.shapeMode:ta.getInt(R.styleable.ShapedImageView_shape_mode, 0));
            float radius=ta.getDimension(R.styleable.ShapedImageView_round_radius, 0.f);
            this.roundRadius=(radius==0.f?this.roundRadius:ta.getDimension(R.styleable.ShapedImageView_round_radius, 0.f));
            ta.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        // DST_IN keeps the image only where the opaque black shape is drawn, so pixels outside the
        // rounded outline become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }
    @Override
    public void onDraw(Canvas canvas) {
        {
            // Restoring to the saved count undoes any canvas state left by super.onDraw as well as
            // this method's own save.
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
                    // For a 200 by 120 view this gives 60: a square view gets a full circle, and a
                    // wider one gets semicircular ends.
                    roundRadius=Math.min(getWidth(), getHeight()) / 2.0f;
                }
            }
            // The radius values are copied into the shape only here, so later radius changes do
            // not alter the mask; resize only updates its size.
            if (shape == null) {
                shape = new RoundRectShape(new float[] { roundRadius, roundRadius,
                        roundRadius, roundRadius, roundRadius, roundRadius,
                        roundRadius, roundRadius }, null, null);
            }
            shape.resize(getWidth(), getHeight());
        }
    }
    /**
     * invalidate redraws with the new mode, but mode 2 only gets its radius at the next layout
     * that changes size.
     */
    public void setShapeMode(int shapeMode) {
        this.shapeMode= shapeMode;
        invalidate();
    }
    /**
     * Stores the radius for use when the shape is first built in onLayout.
     */
    public void setShapeModeCircle(int roundRadius){
        this.roundRadius=roundRadius;
        invalidate();
    }
}

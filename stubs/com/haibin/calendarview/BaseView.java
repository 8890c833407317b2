// Stand-in for com.haibin:calendarview (not served): what the month and week views share.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws days in cells of itemWidth x itemHeight through the subclass's hooks; textBaseLine is the
 * day number's baseline from a cell's top. A tap picks the day under it.
 */
public abstract class BaseView extends View {

    protected int itemHeight;
    protected int itemWidth;
    protected int textBaseLine;

    /**
     * Colours and text sizes are fixed in this stub, while the library sets them from the
     * CalendarView's layout attributes.
     */
    protected final Paint curMonthTextPaint = textPaint(0xFF333333, 16);
    protected final Paint otherMonthTextPaint = textPaint(0xFFBBBBBB, 16);
    protected final Paint curMonthLunarTextPaint = textPaint(0xFF999999, 10);
    protected final Paint otherMonthLunarTextPaint = textPaint(0xFFDDDDDD, 10);
    protected final Paint curDayTextPaint = textPaint(0xFF3496FA, 16);
    protected final Paint curDayLunarTextPaint = textPaint(0xFF3496FA, 10);
    protected final Paint selectTextPaint = textPaint(Color.WHITE, 16);
    protected final Paint selectedLunarTextPaint = textPaint(Color.WHITE, 10);
    protected final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CalendarView calendarView;
    final List<Calendar> items = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        // Rows are a fixed 44 dp in this stub, while the library takes the cell height from the
        // calendar_height attribute.
        itemHeight = dp(44);
        Paint.FontMetrics metrics = curMonthTextPaint.getFontMetrics();
        textBaseLine = (int) (itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f);
    }

    private Paint textPaint(int color, int sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp * getContext().getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    int rows() {
        return (items.size() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        itemWidth = width / 7;
        setMeasuredDimension(width, rows() * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && itemWidth > 0) {
            int index = (int) (event.getY() / itemHeight) * 7 + Math.min(6, (int) (event.getX() / itemWidth));
            if (index >= 0 && index < items.size()) {
                calendarView.onDayClick(items.get(index));
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

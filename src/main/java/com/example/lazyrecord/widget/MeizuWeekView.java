/*
 * Paints one week row for the haibin CalendarView library, which calls these hooks with each
 * cell's left edge x. Day cells follow four cases: a solid blue disc for the selected day, a pale
 * blue disc for today, and a 2 dp dot under scheme days. That dot is white on the selected disc,
 * blue on today and grey otherwise. Text positions are offsets from textBaseLine, which comes from
 * the base view.
 */
package com.example.lazyrecord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import app.common.base.util.DisplayUtil;

/**
 * Week-row counterpart of MeiZuMonthView. Rows draw from y = 0, so offsets use itemHeight alone where the
 * month view adds y.
 */
public class MeizuWeekView extends WeekView {

    public Paint markPaint;
    public int dotOffset;
    public int dotRadius;
    public MeizuWeekView(Context context) {
        super(context);
        markPaint = new Paint();
        // The dot centre sits dotOffset + dotRadius above itemHeight, 4 dp with both at 2 dp.
        dotOffset = DisplayUtil.dp2px(2.0F);
        dotRadius = DisplayUtil.dp2px(2.0F);
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setFakeBoldText(true);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#3496FA"));
        // The centre is (x + itemWidth/2, itemHeight/2) with radius itemHeight/2, so a 100 × 60
        // cell at x = 300 gives a 30 px disc centred at (350, 30).
        canvas.drawCircle(x+itemWidth/2,itemHeight/2,itemHeight/2,selectedPaint);
        // false tells the library not to call onDrawScheme for the selected cell; onDrawText adds
        // a white dot there instead.
        return false;
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.parseColor("#CCCCCC"));
        // This grey dot is drawn before onDrawText, which paints a blue dot over it when the day
        // is today.
        canvas.drawCircle(x+itemWidth/2,itemHeight-dotOffset-dotRadius,dotRadius,markPaint);
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + itemWidth / 2;
        // The day number is lifted itemHeight/6 and the lunar text drops itemHeight/10, leaving 16 px between them
        // for itemHeight = 60.
        final int top = -itemHeight / 6;

        // Branch order matters: selection wins over scheme, and a scheme day that is also today
        // gets both the pale disc and the blue dot.
        if (isSelected) {
            if (hasScheme) {
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(Color.parseColor("#FFFFFF"));
                // The dot is at the same spot as the grey scheme dot, in white so it shows on the
                // blue disc.
                canvas.drawCircle(x+itemWidth/2,itemHeight-dotOffset-dotRadius,dotRadius,markPaint);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, selectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + itemHeight / 10, selectedLunarTextPaint);
        } else if (hasScheme) {
            if (calendar.isCurrentDay()) {
                selectedPaint.setStyle(Paint.Style.FILL);
                selectedPaint.setColor(Color.parseColor("#D6EAFE"));
                canvas.drawCircle(x+itemWidth/2,itemHeight/2,itemHeight/2,selectedPaint);
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(Color.parseColor("#3496FA"));
                canvas.drawCircle(x+itemWidth/2,itemHeight-dotOffset-dotRadius,dotRadius,markPaint);
                // Today is already known here, so curDayTextPaint and curDayLunarTextPaint are always picked.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, calendar.isCurrentDay() ? curDayTextPaint : calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
                canvas.drawText(calendar.getLunar(), cx, textBaseLine + itemHeight / 10, calendar.isCurrentDay() ? curDayLunarTextPaint : calendar.isCurrentMonth() ? curMonthLunarTextPaint : otherMonthLunarTextPaint);
            } else {
                // Scheme days that are not today always use the current-month paints, even for
                // days outside the current month.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, curMonthTextPaint);
                canvas.drawText(calendar.getLunar(), cx, textBaseLine + itemHeight / 10, curMonthLunarTextPaint);
            }
        } else {
            // Today without a scheme gets the pale disc, but no dot.
            if (calendar.isCurrentDay()){
                selectedPaint.setStyle(Paint.Style.FILL);
                selectedPaint.setColor(Color.parseColor("#D6EAFE"));
                canvas.drawCircle(x+itemWidth/2,itemHeight/2,itemHeight/2,selectedPaint);
            }
            // Paints are chosen in order: today, then current month, then other month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, calendar.isCurrentDay() ? curDayTextPaint : calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + itemHeight / 10, calendar.isCurrentDay() ? curDayLunarTextPaint : calendar.isCurrentMonth() ? curMonthLunarTextPaint : otherMonthLunarTextPaint);
        }
    }
}

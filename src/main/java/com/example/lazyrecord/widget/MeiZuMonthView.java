/*
 * Paints month-grid day cells for the haibin CalendarView library, which calls these hooks for
 * each cell with its top-left corner (x, y). Each cell gets a disc, a small dot under days that
 * have a scheme, and two lines of text: the day number and the lunar text. The selected day gets a
 * solid blue disc and today a pale blue one. The dot's colour depends on the background under it.
 * markPaint is shared by every dot and is recoloured before each use.
 */
package com.example.lazyrecord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import app.common.base.util.DisplayUtil;

public class MeiZuMonthView extends MonthView {

    public Paint markPaint;
    public int dotOffset;
    public int dotRadius;
    public MeiZuMonthView(Context context) {
        super(context);

        markPaint = new Paint();
        // The dot centre sits dotOffset + dotRadius above y + itemHeight, which is 4 dp up with both at 2
        // dp.
        dotOffset = DisplayUtil.dp2px(2.0F);
        dotRadius = DisplayUtil.dp2px(2.0F);
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setFakeBoldText(true);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#3496FA"));
        // The disc has radius itemHeight/2 and is centred in the cell; with itemWidth 100,
        // itemHeight 60 and the cell at (200, 120) it sits at (250, 150) with radius 30.
        canvas.drawCircle(x+itemWidth/2,y+itemHeight/2,itemHeight/2,selectedPaint);
        // Returning false makes the library skip onDrawScheme for the selected cell, so no grey
        // dot is drawn there; onDrawText draws a white one instead.
        return false;
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.parseColor("#CCCCCC"));
        // This grey dot sits near the bottom centre of the cell; onDrawText paints a blue dot over
        // it when the day is today.
        canvas.drawCircle(x+itemWidth/2,y+itemHeight-dotOffset-dotRadius,dotRadius,markPaint);
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + itemWidth / 2;
        // 日期文字相对格子上移六分之一格高
        final int top = y - itemHeight / 6;

        // Four cases follow: selected; scheme and today; scheme only; and neither. Each case draws
        // its text at the same two positions.
        if (isSelected) {
            if (hasScheme) {
                markPaint.setStyle(Paint.Style.FILL);
                // White keeps the dot visible on the blue selected disc.
                markPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawCircle(x+itemWidth/2,y+itemHeight-dotOffset-dotRadius,dotRadius,markPaint);
            }
            //选中后的样子
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine , selectTextPaint);
            // Lunar text lands itemHeight/6 + itemHeight/10 below the day number. With itemHeight = 60 that is 16 px.
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, selectedLunarTextPaint);
            return;
        }
        if (hasScheme) {
            //并未选中，但是包含
            if (calendar.isCurrentDay()) {
                //是包含的今天，蓝色的样式
                selectedPaint.setStyle(Paint.Style.FILL);
                selectedPaint.setColor(Color.parseColor("#D6EAFE"));
                // The pale blue disc marks today, and the blue dot drawn over it replaces the grey
                // scheme dot at the same spot.
                canvas.drawCircle(x+itemWidth/2,y+itemHeight/2,itemHeight/2,selectedPaint);
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(Color.parseColor("#3496FA"));
                canvas.drawCircle(x+itemWidth/2,y+itemHeight-dotOffset-dotRadius,dotRadius,markPaint);
                // isCurrentDay is already true here, so curDayTextPaint and curDayLunarTextPaint are always the paints chosen.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, calendar.isCurrentDay() ? curDayTextPaint : calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
                canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, calendar.isCurrentDay() ? curDayLunarTextPaint : calendar.isCurrentMonth() ? curMonthLunarTextPaint : otherMonthLunarTextPaint);
                return;
            } else {//包含，但不是今天
                // Scheme days that are not today use the current-month paints, whichever month
                // they belong to.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, curMonthTextPaint);
                canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, curMonthLunarTextPaint);
                return;
            }
        } else {
            //没选中，也没包含
            if (calendar.isCurrentDay()){
                // Today without a scheme still gets the pale disc, but no dot.
                selectedPaint.setStyle(Paint.Style.FILL);
                selectedPaint.setColor(Color.parseColor("#D6EAFE"));
                canvas.drawCircle(x+itemWidth/2,y+itemHeight/2,itemHeight/2,selectedPaint);
            }
            // The paint falls back from today, to the current month, to another month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, calendar.isCurrentDay() ? curDayTextPaint : calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, calendar.isCurrentDay() ? curDayLunarTextPaint : calendar.isCurrentMonth() ? curMonthLunarTextPaint : otherMonthLunarTextPaint);
        }

    }
}

package com.example.lazyrecord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import app.common.base.util.DisplayUtil;

/**
 * Week-row counterpart of MeiZuMonthView. Rows draw from y = 0, so offsets use p alone where the
 * month view adds y.
 */
public class MeizuWeekView extends WeekView {

    public Paint weekPaint;
    public int dotOffset;
    public int dotRadius;
    public MeizuWeekView(Context context) {
        super(context);
        weekPaint = new Paint();
        // The dot centre sits dotOffset + dotRadius above p, 4 dp with both at 2 dp.
        dotOffset = DisplayUtil.dp2px(2.0F);
        dotRadius = DisplayUtil.dp2px(2.0F);
        weekPaint.setAntiAlias(true);
        weekPaint.setStyle(Paint.Style.FILL);
        weekPaint.setTextAlign(Paint.Align.CENTER);
        weekPaint.setFakeBoldText(true);
    }

    @Override
    public boolean a(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Style and colour are reset each time because this paint is recoloured in other branches.
        i.setStyle(Paint.Style.FILL);
        i.setColor(Color.parseColor("#3496FA"));
        canvas.drawCircle(x+q/2,p/2,p/2,i);
        return false;
    }

    @Override
    public void a(Canvas canvas, Calendar calendar, int x) {
        weekPaint.setStyle(Paint.Style.FILL);
        weekPaint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawCircle(x+q/2,p-dotOffset-dotRadius,dotRadius,weekPaint);
    }

    @Override
    public void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + q / 2;
        // The day number is lifted p/6 and the lunar text drops p/10, leaving 16 px between them
        // for p = 60.
        final int top = -p / 6;

        if (isSelected) {
            if (hasScheme) {
                // The dot is white when selected, #3496FA for today, and #CCCCCC otherwise.
                weekPaint.setStyle(Paint.Style.FILL);
                weekPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawCircle(x+q/2,p-dotOffset-dotRadius,dotRadius,weekPaint);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r, k);
            canvas.drawText(calendar.getLunar(), cx, r + p / 10, e);
        } else if (hasScheme) {
            if (calendar.isCurrentDay()) {
                i.setStyle(Paint.Style.FILL);
                i.setColor(Color.parseColor("#D6EAFE"));
                canvas.drawCircle(x+q/2,p/2,p/2,i);
                weekPaint.setStyle(Paint.Style.FILL);
                weekPaint.setColor(Color.parseColor("#3496FA"));
                canvas.drawCircle(x+q/2,p-dotOffset-dotRadius,dotRadius,weekPaint);
                // Today is already known here, so l and m are always picked.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r, calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b_3 : c_3);
                canvas.drawText(calendar.getLunar(), cx, r + p / 10, calendar.isCurrentDay() ? m : calendar.isCurrentMonth() ? d : f);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r, b_3);
                canvas.drawText(calendar.getLunar(), cx, r + p / 10, d);
            }
        } else {
            if (calendar.isCurrentDay()){
                i.setStyle(Paint.Style.FILL);
                i.setColor(Color.parseColor("#D6EAFE"));
                canvas.drawCircle(x+q/2,p/2,p/2,i);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r, calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b_3 : c_3);
            canvas.drawText(calendar.getLunar(), cx, r + p / 10, calendar.isCurrentDay() ? m : calendar.isCurrentMonth() ? d : f);
        }
    }
}

package com.example.lazyrecord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import app.common.base.util.DisplayUtil;

/**
 * Month cell renderer: a filled circle marks the selected day or today, a small dot marks days
 * with a scheme, and the day number sits above the lunar text.
 */
public class MeiZuMonthView extends MonthView {

    public Paint markPaint;
    public int dotOffset;
    public int dotRadius;
    public MeiZuMonthView(Context context) {
        super(context);

        markPaint = new Paint();
        // The dot centre sits dotOffset + dotRadius above y + p, which is 4 dp up with both at 2
        // dp.
        dotOffset = DisplayUtil.dp2px(2.0F);
        dotRadius = DisplayUtil.dp2px(2.0F);
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setFakeBoldText(true);
    }

    @Override
    public boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Style and colour are set before every use because the same paint is recoloured in other
        // branches.
        i.setStyle(Paint.Style.FILL);
        i.setColor(Color.parseColor("#3496FA"));
        canvas.drawCircle(x+q/2,y+p/2,p/2,i);
        return false;
    }

    @Override
    public void a(Canvas canvas, Calendar calendar, int x, int y) {
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawCircle(x+q/2,y+p-dotOffset-dotRadius,dotRadius,markPaint);
    }

    @Override
    public void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + q / 2;
        // 日期文字相对格子上移六分之一格高
        final int top = y - p / 6;

        if (isSelected) {
            if (hasScheme) {
                // The dot is white when selected. It is #3496FA for today and #CCCCCC for other
                // days.
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawCircle(x+q/2,y+p-dotOffset-dotRadius,dotRadius,markPaint);
            }
            //选中后的样子
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r , k);
            // Lunar text lands p/6 + p/10 below the day number. With p = 60 that is 16 px.
            canvas.drawText(calendar.getLunar(), cx, r + y + p / 10, e);
            return;
        }
        if (hasScheme) {
            //并未选中，但是包含
            if (calendar.isCurrentDay()) {
                //是包含的今天，蓝色的样式
                i.setStyle(Paint.Style.FILL);
                i.setColor(Color.parseColor("#D6EAFE"));
                canvas.drawCircle(x+q/2,y+p/2,p/2,i);
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(Color.parseColor("#3496FA"));
                canvas.drawCircle(x+q/2,y+p-dotOffset-dotRadius,dotRadius,markPaint);
                // isCurrentDay is already true here, so l and m are always the paints chosen.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r, calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b_3 : c_3);
                canvas.drawText(calendar.getLunar(), cx, r + y + p / 10, calendar.isCurrentDay() ? m : calendar.isCurrentMonth() ? d : f);
                return;
            } else {//包含，但不是今天
                canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r, b_3);
                canvas.drawText(calendar.getLunar(), cx, r + y + p / 10, d);
                return;
            }
        } else {
            //没选中，也没包含
            if (calendar.isCurrentDay()){
                i.setStyle(Paint.Style.FILL);
                i.setColor(Color.parseColor("#D6EAFE"));
                canvas.drawCircle(x+q/2,y+p/2,p/2,i);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + r, calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b_3 : c_3);
            canvas.drawText(calendar.getLunar(), cx, r + y + p / 10, calendar.isCurrentDay() ? m : calendar.isCurrentMonth() ? d : f);
        }

    }
}

// Stand-in for com.haibin:calendarview (not served): the month grid.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** Six weeks from the Sunday before the 1st; subclasses draw each day at its cell (x, y). */
public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Draws the selected day's background; true lets onDrawScheme draw its mark as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            int x = (i % 7) * itemWidth;
            int y = (i / 7) * itemHeight;
            boolean selected = calendar.equals(calendarView.getSelectedCalendar());
            boolean hasScheme = calendar.hasScheme();
            boolean drawScheme = !selected || onDrawSelected(canvas, calendar, x, y, hasScheme);
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, selected);
        }
    }
}

// Stand-in for com.haibin:calendarview (not served): one week row.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** The selected day's week, Sunday first; subclasses draw each day at its cell's x. */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Draws the selected day's background; true lets onDrawScheme draw its mark as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            int x = i * itemWidth;
            boolean selected = calendar.equals(calendarView.getSelectedCalendar());
            boolean hasScheme = calendar.hasScheme();
            boolean drawScheme = !selected || onDrawSelected(canvas, calendar, x, hasScheme);
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, selected);
        }
    }
}

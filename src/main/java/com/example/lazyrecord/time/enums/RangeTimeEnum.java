/*
 * Eight constants, each holding an hour value from 3 to 23 in a public, settable field, in
 * ascending order.
 */
package com.example.lazyrecord.time.enums;

public enum RangeTimeEnum {
    day_break(3), early_morning(8), morning(10), noon(12), afternoon(15), night(18), lateNight(20), midNight(23);

    public int hourTime = 0;

    RangeTimeEnum(int time) {
        setHourTime(time);
    }

    public int getHourTime() {
        return hourTime;
    }

    public void setHourTime(int hourTime) {
        this.hourTime = hourTime;
    }
}

/*
 * Answers calendar questions about the current moment: today's date as text, the weekday index,
 * and whether now lies inside a daily hour window. isFreeForGame combines the last two into a
 * weekday-plus-evening check.
 */
package com.solmero.business.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static String getTodayDate() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * True only on Sunday, Friday or Saturday (indexes 0, 5 and 6), between 20:00 and 21:00 local
     * time, with both ends included.
     */
    public static boolean isFreeForGame() {
        Date date = new Date();
        if (getWeekOfDate(date) == 0 || getWeekOfDate(date) == 5 || getWeekOfDate(date) == 6) {
            return isCurrentInTimeScope(20, 0, 21, 0);
        } else {
            return false;
        }


    }

    public static int getWeekOfDate(Date dt) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
        // 0 for Sunday through 6 for Saturday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return w;
    }

    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        boolean result = false;
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = beginHour;
        startTime.minute = beginMin;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMin;

        // A start that is not before the end means the window wraps past midnight. For 22:00 to
        // 06:00, a time of 03:00 matches the span from yesterday's start to today's end, and 23:30
        // matches the check against today's start. Equal bounds make every moment match.
        if (!startTime.before(endTime)) {
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime);

            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            if (!now.before(startTime) && !now.after(endTime)) {
                result = true;
            }
        }
        return result;
    }

}

/*
 * Date helpers on the device's default clock and time zone: today's date as yyyy-MM-dd, a weekday
 * index, and a test of whether now falls inside a daily hour:minute window. isFreeForGame joins
 * the last two, giving true only on Sunday, Friday or Saturday from 20:00 to 21:00.
 */
package com.solmero.analysis.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * 获取今天的日期
     */
    public static String getTodayDate() {
        Date date = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 某一个指定时间段免费
     */
    public static boolean isFreeForGame() {
        Date date = new Date();
        // With 0 as Sunday, the values 0, 5 and 6 are Sunday, Friday and Saturday.
        if (getWeekOfDate(date) == 0 || getWeekOfDate(date) == 5 || getWeekOfDate(date) == 6) {
            return isCurrentInTimeScope(20, 0, 21, 0);
        }
        return false;
    }


    public static int getWeekOfDate(Date dt) {
        Calendar cal = Calendar.getInstance();

        cal.setTime(dt);
        // Calendar's DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return w;

    }

    public static boolean isCurrentInTimeScope(int startHour, int startMinute, int endHour,
                                               int endMinute) {
        boolean result = false;
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        // Both bounds take today's date and now's seconds, with only hour and minute replaced;
        // both bounds are inclusive.
        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = startHour;
        startTime.minute = startMinute;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMinute;

        // A start not before the end means the window crosses midnight: for 22:00–06:00, at 03:00
        // yesterday's 22:00 to today's 06:00 holds, and at 23:00 the check against today's 22:00
        // holds.
        if (!startTime.before(endTime)) {
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime); // startTime <= now <= endTime
            Time startTimeInTomorrow = new Time();
            startTimeInTomorrow.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInTomorrow)) {
                result = true;
            }
        } else {
            result = !now.before(startTime) && !now.after(endTime); // startTime <= now <= endTime
        }
        return result;
    }



}

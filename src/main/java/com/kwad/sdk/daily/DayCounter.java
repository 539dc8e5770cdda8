/*
 * Keeps a per-day trigger count in static fields and stores it as JSON through PrefsUtils so it
 * survives restarts. saveRecord raises or restarts the count and writes it back, and getTodayCount
 * reads it. Both methods go through isSameDay, which calls loadLastTime; while lastTime is still
 * -1, that method restores lastTime and dayCount from the stored JSON.
 */
package com.kwad.sdk.daily;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.utils.PrefsUtils;

import org.json.JSONObject;

/**
 * 日计数器
 */
public final class DayCounter {
    /**
     * -1 means nothing has been loaded yet, and loadLastTime swaps it for the stored time on its
     * first successful parse.
     */
    public static long lastTime = -1L;
    public static int dayCount;

    /**
     * 保存记录
     * @param context 上下文
     */
    public static void saveRecord(Context context) {
        DayCounterState state = new DayCounterState();
        // isSameDay runs loadLastTime first, so after a restart the stored dayCount is loaded
        // before it is incremented here.
        if (isSameDay(System.currentTimeMillis())) {
            dayCount++;
        } else {
            dayCount = 1;
        }
        lastTime = System.currentTimeMillis();
        // save
        state.dayCount = dayCount;
        state.lastTime = lastTime;
        PrefsUtils.saveString(context, state.toJson().toString());
    }

    /**
     * 今日触发次数
     * @return 今日触发次数
     */
    public static int getTodayCount() {
        // A new day sets only the in-memory count to 0; the stored record stays as it is until the
        // next saveRecord.
        if (!isSameDay(System.currentTimeMillis())) {
            dayCount = 0;
        }
        return dayCount;
    }

    private static boolean isSameDay(long curTime) {
        // Days are integer divisions of epoch millis by 86,400,000, so they change at UTC
        // midnight: 86,399,999 is day 0 and 86,400,000 is day 1. Both "nothing stored" (0) and
        // "parse failed" (-1) give false.
        return loadLastTime() > 0 && curTime > 0 && (loadLastTime() / (24 * 60 * 60 * 1000L) == curTime / (24 * 60 * 60 * 1000L));
    }

    private static long loadLastTime() {
        if (lastTime == -1) {
            String lastState = PrefsUtils.loadString();
            // An empty record returns 0 but leaves lastTime at -1, so the preferences are read
            // again on the next call.
            if (TextUtils.isEmpty(lastState)) {
                return 0;
            }
            DayCounterState state = new DayCounterState();
            try {
                state.parseJson(new JSONObject(lastState));
                lastTime = state.lastTime;
                dayCount = state.dayCount;
            } catch (Exception e) {
                Logger2.printStackTraceOnly(e);
            }
        }
        return lastTime;
    }
}

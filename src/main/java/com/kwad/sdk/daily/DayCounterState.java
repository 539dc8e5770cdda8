/*
 * Holds a day count and a last-trigger time, and turns them into or back from a JSON object with
 * the keys dayCount and lastTime.
 */
package com.kwad.sdk.daily;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The day counter as it is kept: the count and the time of the last trigger.
 */
public class DayCounterState {
    public int dayCount;
    public long lastTime;

    public JSONObject toJson() {
        try {
            return new JSONObject().put("dayCount", dayCount).put("lastTime", lastTime);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void parseJson(JSONObject json) throws JSONException {
        // Fields are read in order, so a JSON with dayCount but no lastTime updates dayCount and
        // then throws, leaving lastTime as it was.
        dayCount = json.getInt("dayCount");
        lastTime = json.getLong("lastTime");
    }
}

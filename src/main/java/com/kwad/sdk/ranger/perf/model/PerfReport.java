/*
 * Serializes a list of PerfItem into an items array of key and value objects.
 */
package com.kwad.sdk.ranger.perf.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The perf counters sent in one report.
 */
public class PerfReport {
    public List<PerfItem> items;

    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        try {
            // List order is kept. If any put fails, the whole result is an empty object rather
            // than a partial array.
            for (PerfItem item : items) {
                array.put(new JSONObject().put("key", item.key).put("value", item.value));
            }
            return new JSONObject().put("items", array);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}

/*
 * Holds one page's timing figures, which callers set directly, and renders them as a JSON string.
 */
package com.kwad.components.core.dialog.kwai;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How long a page took: from start to resume, from resume to end, and in all (ms).
 */
public class PageReport {
    public String pageName;
    public long startToResumeDuration;
    public long resumeToEndDuration;
    public long totalDuration;

    @Override
    public String toString() {
        try {
            // JSONObject drops a key whose value is null, so an unset pageName is left out.
            return new JSONObject().put("pageName", pageName).put("startToResumeDuration", startToResumeDuration)
                    .put("resumeToEndDuration", resumeToEndDuration).put("totalDuration", totalDuration).toString();
        } catch (JSONException e) {
            // Reached only on a JSONException; the fallback keeps the page name.
            return "PageReport{" + pageName + "}";
        }
    }
}

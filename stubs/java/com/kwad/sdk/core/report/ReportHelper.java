// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportHelper {
    /** The reports sent so far, one line each. */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    public static void reportDeepLinkResult(AdTemplate template, int result) {
        reports.add("deeplink:" + result);
    }

    public static void reportPlayDuration(AdTemplate template, int seconds) {
        reports.add("playDuration:" + seconds);
    }

    public static void reportClick(AdTemplate template, ReportData.ClientParams params, JSONObject extra) {
        reports.add("click:" + extra);
    }
}

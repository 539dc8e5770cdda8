// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.components.core.monitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MonitorReporter {
    private static final MonitorReporter INSTANCE = new MonitorReporter();

    /** The reports sent so far. */
    public final List<Object> reports = Collections.synchronizedList(new ArrayList<>());

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Object report) {
        reports.add(report);
    }
}

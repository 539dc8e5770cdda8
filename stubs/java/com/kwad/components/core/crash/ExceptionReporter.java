// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.components.core.crash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExceptionReporter {
    /** The exceptions reported so far. */
    public static final List<Throwable> reported = Collections.synchronizedList(new ArrayList<>());

    public static void report(Throwable throwable) {
        reported.add(throwable);
    }
}

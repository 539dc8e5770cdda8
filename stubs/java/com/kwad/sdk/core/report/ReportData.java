// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.core.report;

public class ReportData {
    /** Where and how a click happened, as the page reports it. */
    public static class ClientParams {
    }
}

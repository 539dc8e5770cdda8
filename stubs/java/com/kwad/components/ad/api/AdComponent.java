// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.components.ad.api;

public interface AdComponent {
}

// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.components;

public class ComponentManager {
    /** No optional component is installed here. */
    public static <T> T getComponent(Class<T> type) {
        return null;
    }
}

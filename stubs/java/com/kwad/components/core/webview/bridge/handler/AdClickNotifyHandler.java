// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.components.core.webview.bridge.handler;

import com.kwad.sdk.core.response.model.AdTemplate;

public class AdClickNotifyHandler {
    /** Told of every click on an ad. */
    public interface AdClickObserver {
        void onAdClick(ClickData data);
    }

    /** The clicked ad, as the observers get it. */
    public static class ClickData {
        public final AdTemplate template;

        public ClickData(AdTemplate template) {
            this.template = template;
        }
    }
}

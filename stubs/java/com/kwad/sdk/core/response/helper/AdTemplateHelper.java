// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.sdk.core.response.helper;

import com.kwad.components.core.webview.bridge.handler.AdClickNotifyHandler;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class AdTemplateHelper {
    public static AdInfo getAdInfo(AdTemplate template) {
        return template.adInfo;
    }

    public static AdClickNotifyHandler.ClickData getClickData(AdTemplate template) {
        return new AdClickNotifyHandler.ClickData(template);
    }
}

/*
 * Moves an ad's app download one step per click. It reads and writes status on the AdInfo that
 * AdTemplateHelper returns for the template, so dispatchers built on the same template see one
 * state. dispatch applies the step and returns the new status, and isBusy reads it.
 */
package com.kwad.components.core.adclick;

import com.kwad.components.core.page.AdWebViewActivityProxy;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * 下载类广告的点击分发器
 * A click on a download ad drives its app's download, kept in AdInfo.status: a click starts an
 * idle download, pauses a running one and resumes a paused one. A pending click only starts or
 * resumes. A forced web view opens the landing page instead.
 */
public class ClickDispatcher {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 3;

    /** The click mode that a download ad takes only from its download button. */
    private static final int MODE_MATERIAL = 3;

    private final AdTemplate adTemplate;

    public ClickDispatcher(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }

    /** The click mode of these params: the region that was clicked. */
    public static int getClickMode(AdClickHandler.ClickParams clickParams) {
        // Any click type other than 3 reads as 0, so callers see just two modes.
        return clickParams.getClickType() == MODE_MATERIAL ? MODE_MATERIAL : 0;
    }

    /** True while the ad's download runs. */
    public boolean isBusy() {
        return AdTemplateHelper.getAdInfo(adTemplate).status == STATUS_DOWNLOADING;
    }

    /** Handles the click and gives the download's status after it. */
    public int dispatch(AdClickHandler.ClickParams clickParams) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        // A forced web view opens the landing page and leaves the status as it was.
        if (clickParams.isForceWebView()) {
            AdWebViewActivityProxy.launch(clickParams.getContext(), adTemplate);
            return adInfo.status;
        }
        // Starting from idle, clicks go 0 to 1, then 1 to 2, then 2 to 1. A pending click on 1
        // keeps it at 1.
        switch (adInfo.status) {
            case STATUS_IDLE:
            case STATUS_PAUSED:
                adInfo.status = STATUS_DOWNLOADING;
                break;
            case STATUS_DOWNLOADING:
                if (!clickParams.isClickPending()) {
                    adInfo.status = STATUS_PAUSED;
                }
                break;
            // STATUS_FINISHED and any unknown value stay as they are.
            default:
                break;
        }
        return adInfo.status;
    }
}

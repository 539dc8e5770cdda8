/*
 * Compares the package name in the ad's AdInfo with the context's own package.
 */
package com.kwad.components.core.adclick;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;

import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * Tells whether the host app itself is what an ad promotes.
 */
public class ClickHostResolver {

    /** 1 when the ad's package is the host's own, so there is nothing to open; 0 otherwise. */
    public static int resolve(Context context, AdTemplate adTemplate) {
        String packageName = AdInfoHelper.getPackageName(AdTemplateHelper.getAdInfo(adTemplate));
        // A null or empty package name gives 0, and the match is exact and case-sensitive.
        return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName()) ? 1 : 0;
    }
}

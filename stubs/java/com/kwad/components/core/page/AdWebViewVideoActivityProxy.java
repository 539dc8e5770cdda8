// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.components.core.page;

import android.content.Context;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The video page of an ad; the stand-in keeps the ads it was launched for. */
public class AdWebViewVideoActivityProxy {
    public static boolean showingAdWebViewVideoActivity;
    public static final List<AdTemplate> launches = Collections.synchronizedList(new ArrayList<>());

    public static void launch(Context context, AdTemplate template) {
        showingAdWebViewVideoActivity = true;
        template.mAdWebVideoPageShowing = true;
        launches.add(template);
    }
}

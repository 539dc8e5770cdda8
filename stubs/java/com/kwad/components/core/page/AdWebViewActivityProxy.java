// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.components.core.page;

import android.content.Context;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The landing page of an ad; the stand-in keeps the page type of each launch. */
public class AdWebViewActivityProxy {
    public static final List<Integer> launches = Collections.synchronizedList(new ArrayList<>());

    public static void launch(Context context, AdTemplate template) {
        launch(context, template, 0);
    }

    public static void launch(Context context, AdTemplate template, int landingType) {
        launches.add(landingType);
    }
}

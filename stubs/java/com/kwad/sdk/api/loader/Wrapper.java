// Stand-in for the Kuaishou ad SDK: only the members this project calls; see standin.Standin.
package com.kwad.sdk.api.loader;

import android.app.Activity;
import android.content.Context;

public class Wrapper {
    /** The SDK's resources are the host's here, so the context is used as it is. */
    public static Context wrapContextIfNeed(Context context) {
        return context;
    }

    public static void onDestroy(Activity activity) {
    }
}

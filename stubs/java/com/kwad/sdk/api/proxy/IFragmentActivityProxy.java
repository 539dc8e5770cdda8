// Stand-in for the Kuaishou ad SDK: only the members this project calls; see standin.Standin.
// A page of the SDK hosted by a proxy activity, which hands its lifecycle on.
package com.kwad.sdk.api.proxy;

import android.app.Activity;
import android.os.Bundle;

public class IFragmentActivityProxy {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }
}

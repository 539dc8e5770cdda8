// Stand-in for an internal part of the Kuaishou ad SDK that this project's com.kwad files use:
// only the members they call; see standin.Standin.
package com.kwad.components.core.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewInflater {
    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }
}

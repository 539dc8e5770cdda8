/*
 * A RelativeLayout subclass that serves as the root container.
 */
package com.solmero.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of the banner and insert containers.
 */
public class MobRelativeLayout extends RelativeLayout {
    public MobRelativeLayout(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one that layout inflation calls for XML.
     */
    public MobRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

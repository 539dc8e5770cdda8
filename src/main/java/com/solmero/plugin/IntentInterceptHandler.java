/*
 * Lists, as two fixed lists, the class names of the plug-in's own pages and of its stub
 * activities.
 */
package com.solmero.plugin;

import java.util.Arrays;
import java.util.List;

/**
 * The activities that the plug-in runs for itself, on which no ad may be laid over the content:
 * its own pages and the stub activities that host other SDKs' pages.
 */
public class IntentInterceptHandler {

    /**
     * Arrays.asList gives fixed-size lists: set works, but add and remove throw.
     */
    public static List<String> proxiedComponents = Arrays.asList(
            "com.solmero.HomeSplashActivity",
            "com.solmero.business.ads.ownad.OwnRewardVideoActivity",
            "com.solmero.business.ads.ownad.OwnWebActivity");

    public static List<String> stubComponents = Arrays.asList(
            "com.solmero.stub.Activity00",
            "com.solmero.stub.ActivityPortrait",
            "com.solmero.stub.ActivityLandscape");
}

/*
 * A single callback whose two flags say whether the ad was clicked and whether it was of another
 * type.
 */
package com.solmero.business.ads;

/**
 * Told when a splash ad has ended, so that the splash screen can go.
 */
public interface SplashAdCallBack {
    void onAdEnd(boolean isClicked, boolean isOtherType);
}

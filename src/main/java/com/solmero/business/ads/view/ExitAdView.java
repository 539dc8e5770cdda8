package com.solmero.business.ads.view;

/**
 * The insert shown at the exit position.
 */
public class ExitAdView extends InsertAdView {
}

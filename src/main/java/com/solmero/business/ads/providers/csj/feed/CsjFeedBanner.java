package com.solmero.business.ads.providers.csj.feed;

import com.solmero.business.ads.providers.csj.n.CsjNBanner;

/**
 * The feed position's banner: CSJ's native banner, loaded and shown as CsjNBanner does.
 */
public class CsjFeedBanner extends CsjNBanner {
}

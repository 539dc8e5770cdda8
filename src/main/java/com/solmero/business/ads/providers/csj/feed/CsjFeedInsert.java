package com.solmero.business.ads.providers.csj.feed;

import com.solmero.business.ads.providers.csj.n.CsjNInsert;

/**
 * The feed position's insert: CSJ's native insert, loaded and shown as CsjNInsert does.
 */
public class CsjFeedInsert extends CsjNInsert {
}

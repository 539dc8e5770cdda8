/*
 * Single callback that ends a location request; its flag tells whether a request was made.
 */
package com.solmero.business.location;

/**
 * Told when a location request has ended: finished is false when none could be made.
 */
public interface LocationCallBack {
    void obtain(boolean finished);
}

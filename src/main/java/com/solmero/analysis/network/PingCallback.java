/*
 * Single callback, invoked once a host check or a local host recovery has finished.
 */
package com.solmero.analysis.network;

/**
 * Ping 结束回调
 */
public interface PingCallback {
    void PingOver();
}

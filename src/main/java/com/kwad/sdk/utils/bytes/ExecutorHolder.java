/*
 * Exposes one process-wide executor through a static getter.
 */
package com.kwad.sdk.utils.bytes;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared pool that the serial executors hand their tasks to.
 */
public class ExecutorHolder {

    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so no task waits for a
     * free thread.
     */
    private static final Executor executor = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return executor;
    }
}

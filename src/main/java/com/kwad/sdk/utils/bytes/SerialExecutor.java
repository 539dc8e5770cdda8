/*
 * Runs submitted tasks one at a time on the executor from ExecutorHolder and holds at most one
 * waiting task. Each task is wrapped so that when it ends, normally or by exception, scheduleNext
 * starts the waiting one. A task submitted while one runs and another already waits is ignored.
 */
package com.kwad.sdk.utils.bytes;

import java.util.concurrent.Executor;

/**
 * 串行执行器
 */
public final class SerialExecutor implements Executor {
    /**
     * running and pending are only read or changed while holding this.
     */
    private Runnable running;
    private Runnable pending;


    private Runnable wrapTask(final Runnable task) {
        return new Runnable() {
            @Override
            public final void run() {
                try {
                    task.run();
                } finally {
                    // This runs in finally so that a throwing task still hands over to pending;
                    // otherwise running would stay set and later tasks would never start.
                    scheduleNext();
                }
            }
        };
    }

    private void scheduleNext() {
        synchronized (this) {
            // When nothing is pending, running becomes null, so the next execute starts its task
            // right away.
            running = pending;
            pending = null;
            if (running != null) {
                ExecutorHolder.getExecutor().execute(running);
            }
        }
    }

    @Override
    public final void execute(final Runnable command) {
        synchronized (this) {
            if (running == null) {
                running = wrapTask(command);
                ExecutorHolder.getExecutor().execute(running);
            } else if (pending == null) {
                pending = wrapTask(command);
            }
        }
    }
}

/*
 * Wraps a task so that run catches any Throwable from MobRun and logs it, which keeps pool and
 * handler threads alive.
 */
package com.solmero.analysis.kit.thread;

import com.solmero.analysis.logger.Logger;

/**
 * A task whose failure is logged instead of ending the thread it runs on.
 */
public abstract class MobRunnable implements Runnable {

    public abstract void MobRun();

    /**
     * run is final, so subclasses put their work in MobRun and can't bypass the catch.
     */
    @Override
    public final void run() {
        try {
            MobRun();
        } catch (Throwable t) {
            Logger.e("MobRunnable", "task failed: " + t);
        }
    }
}

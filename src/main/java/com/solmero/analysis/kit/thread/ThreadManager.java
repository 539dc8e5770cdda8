/*
 * Routes work to three places. A cached pool takes requests that may run together. A single-thread
 * executor takes requests that must run one at a time in the order they were submitted. A
 * HandlerThread's looper serializes all database access. The database thread is created on first
 * use and then lives for the process, and runOnMainThread hands MobRunnable tasks to SDKGlobal.
 */
package com.solmero.analysis.kit.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.solmero.business.assist.SDKGlobal;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * The analytics' threads: a pool for requests, one thread for requests that must go in order,
 * and one thread that owns the database.
 */
public class ThreadManager {

    private static final ExecutorService httpPool = Executors.newCachedThreadPool();
    private static final ExecutorService httpSinglePool = Executors.newSingleThreadExecutor();
    private static Handler dbHandler;

    /**
     * synchronized so that two callers arriving first can't each start a HandlerThread; later
     * calls return the same handler.
     */
    private static synchronized Handler dbHandler() {
        if (dbHandler == null) {
            HandlerThread thread = new HandlerThread("MobStatDB");
            thread.start();
            // getLooper blocks until the new thread has prepared its looper, so the handler is
            // ready when this returns.
            dbHandler = new Handler(thread.getLooper());
        }
        return dbHandler;
    }

    public static void HttpRequest(Runnable task) {
        httpPool.execute(task);
    }

    public static void HttpSingleRequest(Runnable task) {
        httpSinglePool.execute(task);
    }

    public static void runOnMainThread(MobRunnable task) {
        SDKGlobal.runOnMainThread(task);
    }

    /** Runs the task on the database thread, later. */
    public static void DBHandler(Runnable task) {
        dbHandler().post(task);
    }

    /**
     * Runs the task on the database thread and gives its result: at once when already there, so
     * that database tasks can nest; null when it fails.
     */
    public static Object DBHandler(Callable task) {
        Handler handler = dbHandler();
        try {
            // Posting a task and waiting for it from the database thread itself would block the
            // very thread that must run it, so a nested call runs the task directly.
            if (Looper.myLooper() == handler.getLooper()) {
                return task.call();
            }
            FutureTask<Object> future = new FutureTask<Object>(task);
            handler.post(future);
            // get blocks the caller until the database thread has run the task; an exception from
            // the task arrives wrapped and is turned into null below.
            return future.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that get cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Submits each BackgroundTask to a shared cached thread pool, registers its Future with
 * TaskManager for cancelling, and posts the result to the main looper.
 */
package com.pelsatro.goddess.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs BackgroundTasks on a pool and hands their results to the main thread. */
public final class TaskExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private TaskExecutor() {}

    public static void execute(final BackgroundTask task) {
        TaskManager.getInstance().add(POOL.submit(() -> {
            final Object result = task.doInBackground();
            // After TaskManager.clear interrupts the worker, the result is dropped and onResult
            // never runs.
            if (!Thread.currentThread().isInterrupted()) {
                new Handler(Looper.getMainLooper()).post(() -> task.onResult(result));
            }
        }));
    }
}

/*
 * Holds the Futures of tasks started by TaskExecutor in one process-wide list, guarded by the
 * instance lock, until clear cancels them all.
 */
package com.pelsatro.goddess.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/** The tasks that TaskExecutor started; clear cancels those still running. */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final List<Future<?>> tasks = new ArrayList<>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    synchronized void add(Future<?> task) {
        tasks.add(task);
    }

    public synchronized void clear() {
        // Finished futures stay listed until here; cancel on them does nothing.
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}

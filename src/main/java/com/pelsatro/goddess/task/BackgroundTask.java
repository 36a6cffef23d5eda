package com.pelsatro.goddess.task;

/** Work for TaskExecutor: doInBackground runs off the main thread, onResult on it. */
public abstract class BackgroundTask {
    public abstract Object doInBackground();

    public abstract void onResult(Object result);
}

/*
 * Starts at most one polling job at a time, and only once a shared RetryState reports that its
 * cooldown is over.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

/**
 * 描述：刷新调度器（管理轮询刷新任务的启动、快速模式切换和冷却控制）
 *
 */
public final class RefreshScheduler {

    public final RetryState gate = new RetryState();
    /** The delay policy of the screens' poll loops: base delay, stretched by a failure cooldown. */
    public final RetryState schedule = gate;
    /**
     * gate, schedule and policy all refer to the same RetryState instance.
     */
    public final RetryState policy = gate;
    public Job job;
    public boolean fastMode;

    // 当前任务未在运行且冷却已结束时启动刷新任务
    public final void startPolling(LifecycleOwner lifecycleOwner, Function1 callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        Job coroutineJob = this.job;
        if (coroutineJob != null && coroutineJob.isActive()) {
            return;
        }
        if (this.gate.isCooldownOver()) {
            // The first launch uses a 15s delay and every later one uses 10s, because fastMode
            // stays true once it is set.
            long delayMs = this.fastMode ? 10000L : 15000L;
            this.fastMode = true;
            this.job = RefreshPolling.launch(lifecycleOwner, delayMs, this, callback);
        }
    }
}

/*
 * Runs playback-resolve coroutines in the view-model scope: launchResolve cancels the stored job
 * before starting a PlaybackResolveJob that carries the current generation and both outcome
 * callbacks.
 */
package app.player;

import androidx.lifecycle.ViewModel;

import app.repo.PlaybackTarget;
import app.ui.base.PlaybackCoordinator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import androidx.lifecycle.ViewModelKt;

/**
 * Owns cancellable playback-resolve work that must survive configuration changes.
 */
public final class ResolveJobViewModel extends ViewModel {
    public Job job;
    /**
     * Incremented by every cancelJob call.
     */
    public long generation;
    public final Function3 handler;

    public ResolveJobViewModel(PlaybackCoordinator resolver) {
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        // The handler is built once from the resolver at construction.
        this.handler = new PlaybackResolveCallbackLambda(resolver, null, 0);
    }

    public final void cancelJob() {
        // The generation advances even when no job is stored.
        generation += 1;
        Job active = this.job;
        if (active != null) {
            JobKt.cancel(active, (java.util.concurrent.CancellationException) null);
        }
        this.job = null;
    }

    public final boolean isActive() {
        Job activeJob = this.job;
        // False when no job is stored, or when the stored job has completed or been cancelled.
        return activeJob != null && activeJob.isActive();
    }

    public final void launchResolve(
            PlaybackTarget target,
            String reason,
            boolean userInitiated,
            Function1 onResolved,
            Function1 onFailed) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(reason, "reason");
        // Cancelling first raises generation, so the value read next belongs to this launch alone.
        cancelJob();
        // The generation lets a finished job tell whether it is still the current one.
        long generation = this.generation;
        Job j = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaybackResolveJob(
                userInitiated, generation, this, onResolved, onFailed, target, reason, null));
        this.job = j;
    }
}

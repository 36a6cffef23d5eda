/*
 * Runs one playback load at a time in the view model's scope. startLoad first calls invalidate,
 * which bumps the generation and cancels any job in flight, and then launches a PlaybackLoadTask
 * tagged with the new generation. The loader step is built from the repository passed to the
 * constructor.
 */
package app.playback;

import app.cache.query.ContentRepository;
import app.remote.fetch.PlaybackTarget;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModel;

public final class LoaderViewModel extends ViewModel {
    public Job job;
    /**
     * Counts invalidations. It starts at 0 and rises by one per invalidate, so three startLoad
     * calls leave it at 3, and only the task launched with 3 still matches.
     */
    public long generation;
    public final Function3 loader;

    public final void invalidate() {
        this.generation += 1L;
        Job applicationBackground = this.job;

        if (applicationBackground != null) {
            JobKt.cancel(applicationBackground, (java.util.concurrent.CancellationException) null);
        }

        this.job = null;
    }

    public final boolean hasActiveJob() {
        Job appBackground = this.job;
        // A job that has finished or was cancelled counts as inactive even while the field still
        // holds it.
        return appBackground != null && appBackground.isActive();
    }

    public final void startLoad(final PlaybackTarget target, final String reason, final boolean z, final Function1 onPrepare, final Function1 onPlayerBound) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(reason, "reason");
        invalidate();

        // the generation lets the task detect that a newer load has replaced it
        final long domGeneration = this.generation;
        this.job = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaybackLoadTask(z, domGeneration, this, onPrepare, onPlayerBound, target, reason, null));
    }

    public LoaderViewModel(final ContentRepository dataRepo) {
        super();

        Intrinsics.checkNotNullParameter(dataRepo, "resolver");
        this.loader = new ResolveStep(dataRepo, null, 0);
    }
}

package app.playback;

import app.cache.query.ContentRepository;
import app.remote.fetch.PlaybackTarget;

public final class LoaderViewModel extends androidx.lifecycle.Y_2 {
    public u5.w0_2 job;
    public long generation;
    public final j5.q loader;

    /**
     * The generation is bumped before the job is cancelled, so a task that keeps running sees a
     * mismatch even if cancellation lands late.
     */
    public final void invalidate() {
        this.generation += 1L;
        u5.w0_2 applicationBackground = this.job;

        if (applicationBackground != null) {
            u5.D_2.i(applicationBackground);
        }

        this.job = null;
    }

    /**
     * True only while a job exists and reports itself active.
     */
    public final boolean hasActiveJob() {
        u5.p0_2 appBackground = this.job;
        return appBackground != null && appBackground.a();
    }

    public final void startLoad(final PlaybackTarget target, final String reason, final boolean z, final j5.l_2 onPrepare, final j5.l_2 onPlayerBound) {
        k5.h.e(target, "target");
        k5.h.e(reason, "reason");
        // Any earlier load is cancelled and outdated before the new one starts.
        invalidate();

        // the generation lets the task detect that a newer load has replaced it
        final long domGeneration = this.generation;
        this.job = u5.D_2.x(androidx.lifecycle.T_2.h(this), null, null, new PlaybackLoadTask(z, domGeneration, this, onPrepare, onPlayerBound, target, reason, null), 3);
    }

    public LoaderViewModel(final ContentRepository dataRepo) {
        super();

        k5.h.e(dataRepo, "resolver");
        this.loader = new ResolveStep(dataRepo, null, 0);
    }
}

package app.playback;

public final class JobHolder {
    public u5.w0_2 job;
    public final u5.B_2 scope;

    /**
     * Can be called repeatedly; the reference is cleared even when no job was set.
     */
    public final void cancelJob() {
        u5.w0_2 job = this.job;
        if (job != null) {
            u5.D_2.i(job);
        }
        this.job = null;
    }

    public JobHolder(final androidx.lifecycle.q coroutineContext) {
        this.scope = coroutineContext;
    }
}

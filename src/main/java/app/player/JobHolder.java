package app.player;

public final class JobHolder {
    public u5.w0_2 job;
    public final u5.B_2 scope;

    public JobHolder(androidx.lifecycle.q scope) {
        this.scope = scope;
    }

    /**
     * Cancels any running job and clears the reference. With no job it only clears.
     */
    public final void cancelJob() {
        u5.w0_2 active = this.job;
        if (active != null) {
            u5.D_2.g(active);
        }
        this.job = null;
    }

}

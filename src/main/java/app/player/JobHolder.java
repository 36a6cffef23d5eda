/*
 * Holds one coroutine job alongside a scope so that the job can be cancelled and cleared.
 */
package app.player;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import androidx.lifecycle.LifecycleCoroutineScope;

public final class JobHolder {
    public Job job;
    public final CoroutineScope scope;

    public JobHolder(LifecycleCoroutineScope scope) {
        this.scope = scope;
    }

    /**
     * With no job stored, this only clears the field, and calling it twice has no further effect.
     */
    public final void cancelJob() {
        Job active = this.job;
        if (active != null) {
            JobKt.cancel(active, (java.util.concurrent.CancellationException) null);
        }
        this.job = null;
    }

}

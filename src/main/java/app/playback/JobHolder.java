/*
 * Holds at most one coroutine job, together with the scope it belongs to. cancelJob cancels any
 * held job and then clears the field, so a second call finds null and does nothing.
 */
package app.playback;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import androidx.lifecycle.LifecycleCoroutineScope;

public final class JobHolder {
    public Job job;
    public final CoroutineScope scope;

    public final void cancelJob() {
        Job job = this.job;
        if (job != null) {
            JobKt.cancel(job, (java.util.concurrent.CancellationException) null);
        }
        this.job = null;
    }

    public JobHolder(final LifecycleCoroutineScope coroutineContext) {
        this.scope = coroutineContext;
    }
}

/*
 * Keeps the locals of VodDownloadManager.resolvePlayableUrl across suspensions: the request, the
 * loader, a cursor reference and the total, limit and index counters. invokeSuspend records the
 * result and re-enters resolvePlayableUrl with itself, so it can continue from these saved values.
 */
package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class SearchContinuation extends ContinuationImpl {
    public PlaybackRequest state;
    public VodDownloadManager loader;
    /**
     * A Kotlin Ref.ObjectRef, so whoever shares this reference sees changes made to its element.
     */
    public Ref.ObjectRef cursor;
    public int total;
    public int limit;
    public int index;
    public int flags;
    public Object result;
    public final VodDownloadManager repository;

    public SearchContinuation(VodDownloadManager repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Set the sign bit so the suspend function resumes instead of starting over.
        this.flags |= 0x80000000;
        // The request argument is null, and the state is expected to come from this object's
        // fields.
        return this.repository.resolvePlayableUrl(null, this);
    }
}

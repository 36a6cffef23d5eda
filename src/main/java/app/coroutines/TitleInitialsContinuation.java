/*
 * Suspension state for the activity's title-initials preparation coroutine. Resuming stores the
 * result, sets the sign bit of state to mark a resumption, and re-enters prepareTitleInitials with
 * this continuation.
 */
package app.coroutines;

import com.dralera.client.ui.search.SearchActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TitleInitialsContinuation extends ContinuationImpl {
    public SearchActivity activityRef;
    public Object result;
    public int state;
    public final SearchActivity activity;

    public TitleInitialsContinuation(SearchActivity activity, Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        state |= Integer.MIN_VALUE;
        return activity.prepareTitleInitials(null, this);
    }
}

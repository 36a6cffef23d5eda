/*
 * Holds the suspension state of CorexCatchupActivity.loadLineup, keeping the activity across a
 * suspension and sending each resumption back into that method.
 */
package com.dralera.client.ui.itv;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of CorexCatchupActivity.loadLineup.
public final class LoadLineupContinuation extends ContinuationImpl {
    public CorexCatchupActivity savedActivity;
    public Object input;
    public int state;
    public final CorexCatchupActivity activity;

    public LoadLineupContinuation(CorexCatchupActivity corexCatchupActivity, Continuation continuation) {
        super(continuation);
        this.activity = corexCatchupActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the top bit of state after storing the resumed value, so loadLineup is re-entered
        // with this object as its continuation.
        this.state |= Integer.MIN_VALUE;
        return this.activity.loadLineup(this);
    }
}

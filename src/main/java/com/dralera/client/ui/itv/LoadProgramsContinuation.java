/*
 * Holds the suspension state of CorexCatchupActivity.loadProgramsOnly. It keeps the channel and
 * two activity references across suspensions and sends each resumption back into that method.
 */
package com.dralera.client.ui.itv;

import app.model.Channel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of CorexCatchupActivity.loadProgramsOnly.
public final class LoadProgramsContinuation extends ContinuationImpl {
    public CorexCatchupActivity firstSavedActivity;
    public Channel channel;
    public CorexCatchupActivity secondSavedActivity;
    public Object input;
    public int state;
    public final CorexCatchupActivity activity;

    public LoadProgramsContinuation(CorexCatchupActivity corexCatchupActivity, Continuation continuation) {
        super(continuation);
        this.activity = corexCatchupActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the top bit of state and keeps the resumed value in input. loadProgramsOnly is
        // re-entered with null for the channel and this object as its continuation.
        this.state |= Integer.MIN_VALUE;
        return this.activity.loadProgramsOnly(null, this);
    }
}

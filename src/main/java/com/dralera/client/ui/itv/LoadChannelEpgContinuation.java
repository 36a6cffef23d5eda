/*
 * Holds the suspension state of CorexCatchupActivity.loadChannelEpg, keeping the activity and
 * channel across a suspension and sending each resumption back into that method.
 */
package com.dralera.client.ui.itv;

import app.model.Channel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of CorexCatchupActivity.loadChannelEpg.
public final class LoadChannelEpgContinuation extends ContinuationImpl {
    public CorexCatchupActivity savedActivity;
    public Channel channel;
    public Object input;
    public int state;
    public final CorexCatchupActivity activity;

    public LoadChannelEpgContinuation(CorexCatchupActivity corexCatchupActivity, Continuation continuation) {
        super(continuation);
        this.activity = corexCatchupActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the top bit of state, stores the resumed value, and re-enters loadChannelEpg with
        // null for the channel and this object as the continuation.
        this.state |= Integer.MIN_VALUE;
        return this.activity.loadChannelEpg(null, this);
    }
}

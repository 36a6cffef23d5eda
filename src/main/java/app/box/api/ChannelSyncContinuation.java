/*
 * Continuation for RequestGate.acquire. invokeSuspend saves the resumed value, sets the sign bit
 * of state without touching its lower bits, and calls acquire again with two nulls and this
 * object. clock, mutex and owner are public slots.
 */
package app.box.api;

import a5.Continuation;
import c5.ContinuationImpl;
import j5.Function0;

public final class ChannelSyncContinuation extends ContinuationImpl {
    public Function0 clock;
    public RequestGate step;
    public k5.m_2 mutex;
    public Object owner;
    public final RequestGate service;
    public int state;
    public Object value;

    public ChannelSyncContinuation(RequestGate requestGate, Continuation continuation) {
        super(continuation);
        this.service = requestGate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return this.service.acquire(null, null, this);
    }
}

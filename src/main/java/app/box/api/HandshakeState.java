/*
 * Saved suspension state for BoxApiClient.fetchBootstrap, keeping a SettingsParser across the
 * suspension; resuming sets the sign bit of label and calls fetchBootstrap again with this object.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandshakeState extends ContinuationImpl {
    public BoxApiClient owner;
    public SettingsParser request;
    public Object result;
    public int label;
    public final BoxApiClient owner2;

    public HandshakeState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner2 = boxApiClient;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner2;
        return boxApiClient.fetchBootstrap(this);
    }
}

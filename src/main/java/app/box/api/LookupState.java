/*
 * Saved suspension state for BoxApiClient.fetchFavoriteChannels; the field named key holds the
 * resumed result, and resuming sets the sign bit of label before re-entering.
 */
package app.box.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LookupState extends ContinuationImpl {
    public Object key;
    public int label;
    public final BoxApiClient owner;

    public LookupState(BoxApiClient boxApiClient, Continuation continuation) {
        super(continuation);
        this.owner = boxApiClient;
    }

    @Override
    public final Object r(Object obj) {
        this.key = obj;
        this.label |= Integer.MIN_VALUE;
        BoxApiClient boxApiClient = this.owner;
        return boxApiClient.fetchFavoriteChannels(this);
    }
}

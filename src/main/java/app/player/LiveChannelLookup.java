/*
 * Suspension state for PlayerActivity.lookupLiveChannelFromLineup; savedActivity and savedId are
 * not assigned here.
 */
package app.player;

import com.dralera.client.ui.live.PlayerActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LiveChannelLookup extends ContinuationImpl {

    public PlayerActivity savedActivity;

    public long savedId;

    public Object result;

    public int label;

    public final PlayerActivity activity;

    public LiveChannelLookup(PlayerActivity playerActivity, Continuation continuation) {
        super(continuation);
        this.activity = playerActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resumption, the result is stored, the sign bit of label is set and the lookup is
        // re-entered with id 0L and this continuation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.activity.lookupLiveChannelFromLineup(0L, this);
    }
}

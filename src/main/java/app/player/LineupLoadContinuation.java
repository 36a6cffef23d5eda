/*
 * Suspension state for PlayerActivity.loadLineupPreferFresh: on resumption it records the result
 * and re-enters that method with itself as the continuation.
 */
package app.player;

import com.dralera.client.ui.live.PlayerActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LineupLoadContinuation extends ContinuationImpl {

    public Object savedState;

    public Object result;

    public int label;

    public final PlayerActivity activity;

    public LineupLoadContinuation(PlayerActivity playerActivity, Continuation continuation) {
        super(continuation);
        this.activity = playerActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the lower bits of label intact while flagging the re-entry.
        this.label |= Integer.MIN_VALUE;
        return this.activity.loadLineupPreferFresh(this);
    }
}

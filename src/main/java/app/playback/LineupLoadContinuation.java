/*
 * Continuation for PlayerActivity.loadLineupPreferFresh: it stores the value the coroutine resumes
 * with and re-enters that method, passing itself.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LineupLoadContinuation extends ContinuationImpl {
    public Object savedResult;
    public Object input;
    public int label;
    public final PlayerActivity activity;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Setting the sign bit of label tells the suspend method it is being resumed with this
        // continuation rather than called afresh.
        this.label |= Integer.MIN_VALUE;
        return activity.loadLineupPreferFresh(this);
    }

    public LineupLoadContinuation(final PlayerActivity playerActivity, final Continuation command) {
        super(command);

        this.activity = playerActivity;
    }
}

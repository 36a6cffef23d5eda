package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

/**
 * Suspension state for loadLineupPreferFresh, which reads and updates label and savedResult.
 */
public final class LineupLoadContinuation extends c5.c_2 {
    public Object savedResult;
    public Object input;
    public int label;
    public final PlayerActivity activity;

    @Override
    public final Object s(final Object result) {
        this.input = result;
        // Setting the sign bit marks this as a resumption, so the suspend function continues from
        // label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return activity.loadLineupPreferFresh(this);
    }

    public LineupLoadContinuation(final PlayerActivity playerActivity, final a5.e_2 command) {
        super(command);

        this.activity = playerActivity;
    }
}

/*
 * State object for PlaybackCoordinator.findMatchingItem. r stores the value it receives in result
 * and sets the sign bit of label with Integer.MIN_VALUE. It then calls findMatchingItem again with
 * a fixed 0L and this object, returning whatever that call returns.
 */
package app.repo;

import app.ui.base.PlaybackCoordinator;

public final class ContinuationClassA extends c5.c_2 {
    public Object result;
    public int label;

    public final PlaybackCoordinator coordinator;

    public int savedLabel;
    public PlaybackCoordinator savedRepository;
    public int savedIndex;
    public long timeMillis;

    public ContinuationClassA(PlaybackCoordinator playbackCoordinator, a5.e_2 continuation) {
        super(continuation);
        this.coordinator = playbackCoordinator;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.coordinator.findMatchingItem(0L, this);
    }
}

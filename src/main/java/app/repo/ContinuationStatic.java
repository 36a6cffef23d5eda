/*
 * State object for the static PlaybackCoordinator.resolvePlayback. r stores its argument in result
 * and sets label's sign bit. It then calls resolvePlayback with the held coordinator as first
 * argument, two nulls and this object.
 */
package app.repo;

import app.ui.base.PlaybackCoordinator;

public final class ContinuationStatic extends c5.c_2 {
    public Object result;
    public int label;

    public final PlaybackCoordinator coordinator;

    public PlaybackCoordinator savedRepository;
    public LiveTarget savedQuery;

    public ContinuationStatic(PlaybackCoordinator playbackCoordinator, a5.e_2 continuation) {
        super(continuation);
        this.coordinator = playbackCoordinator;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return PlaybackCoordinator.resolvePlayback(this.coordinator, null, null, this);
    }
}

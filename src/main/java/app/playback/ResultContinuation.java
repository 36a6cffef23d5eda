package app.playback;

import c5.c_2;
import a5.e_2;
import app.data.ListEntry;

public final class ResultContinuation extends c_2 {

    public int labelBits;
    public final /* synthetic */ PlaybackCollector owner;
    public Object pendingResult;
    public ListEntry pendingFlow;
    public Object suspendResult;
    public C5.d_2 pendingState;

    public ResultContinuation(PlaybackCollector owner, e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object s(Object obj) {
        this.suspendResult = obj;
        // Sets the sign bit of labelBits and leaves the other bits unchanged before passing itself
        // to owner.b.
        this.labelBits |= Integer.MIN_VALUE;
        return owner.b(null, this);
    }
}

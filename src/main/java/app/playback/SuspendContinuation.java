package app.playback;

import a5.e_2;
import c5.c_2;

public final class SuspendContinuation extends c_2 {
    public String pendingText;
    public Object result;
    public int label;
    public final SourceLoader owner;

    public SuspendContinuation(SourceLoader sourceLoader, e_2 e_2Var) {
        super(e_2Var);
        this.owner = sourceLoader;
    }

    @Override // c5.c_2
    public final Object s(Object obj) {
        Object obj2 = obj;
        this.result = obj2;
        // flag the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, null, this);
    }
}

/*
 * Holds the suspended state of SyncRepository.syncPreferences; resuming stores the result, sets
 * the high bit of label and re-enters syncPreferences with this object.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveStateContinuation extends ContinuationImpl {
    public final SyncRepository owner;
    public Object result;
    public int label;
    public SyncRepository caller;

    public SaveStateContinuation(SyncRepository syncRepository, Continuation continuation) {
        super(continuation);
        this.owner = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.syncPreferences(this);
    }
}

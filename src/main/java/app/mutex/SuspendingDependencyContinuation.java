/*
 * Keeps the locals of DependencyRegistry.awaitSubscribers across suspension points; when resumed
 * it stores the result and calls awaitSubscribers again, passing itself so its saved fields and
 * label come back with it.
 */
package app.mutex;

import java.util.Iterator;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingDependencyContinuation extends ContinuationImpl {
    public Map map;
    public Iterator iterator;
    public DependencyKey dependency;
    public C5.a_2 mutexRef;
    public Map dependencies;
    public Object current;
    public Object result;
    public int label;
    public final DependencyRegistry owner;

    public SuspendingDependencyContinuation(DependencyRegistry owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Kotlin state machines read the sign bit of label to tell a resumed call from a fresh
        // one, so the bit is set before re-entry.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitSubscribers(this);
    }
}

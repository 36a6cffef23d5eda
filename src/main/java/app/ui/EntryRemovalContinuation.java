/*
 * Coroutine body that records a key's registered entry as a result in a KeyedTaskManager and
 * publishes the new set of result keys, but only while the state it was launched for still holds.
 * CallbackAdapter's case 0 launches it; create copies the captured manager, key, entry and job
 * into a new instance, and invoke runs that copy's body directly.
 */
package app.ui;

import java.util.LinkedHashMap;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * 任务仍是该键当前登记项且仍处于活动状态时，把登记项记入结果并刷新状态。
 */
public final class EntryRemovalContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final KeyedTaskManager owner;
    public final String key;
    public final SnapshotHolder entry;
    public final Job job;

    public EntryRemovalContinuation(KeyedTaskManager keyedTaskManager, String str, SnapshotHolder snapshotHolder, Job job, Continuation continuation) {
        super(2, continuation);
        this.owner = keyedTaskManager;
        this.key = str;
        this.entry = snapshotHolder;
        this.job = job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EntryRemovalContinuation entryRemovalContinuation = (EntryRemovalContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so running it directly finishes all of the work before
        // Unit is returned.
        entryRemovalContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EntryRemovalContinuation(this.owner, this.key, this.entry, this.job, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LinkedHashMap linkedHashMap;
        ResultKt.throwOnFailure(obj);
        KeyedTaskManager keyedTaskManager = this.owner;
        if (keyedTaskManager.active) {
            Object obj2 = keyedTaskManager.entries.get(this.key);
            SnapshotHolder entry = this.entry;
            // This is an identity check: if the key was registered again or removed since launch,
            // the map holds a different holder or none, and nothing is recorded.
            if (obj2 == entry) {
                Job coroutineJob = this.job;
                if (coroutineJob.isActive()) {
                    linkedHashMap = this.owner.results;
                    linkedHashMap.put(this.key, entry);
                    // A copied key set is published, so collectors receive a fresh snapshot rather
                    // than a live view of the map.
                    Set keys = CollectionsKt.toSet(linkedHashMap.keySet());
                    this.owner.resultFlow.setValue(keys);
                    this.owner.loadingFlow.setValue(Boolean.FALSE);
                }
            }
        }
        return Unit.INSTANCE;
    }
}

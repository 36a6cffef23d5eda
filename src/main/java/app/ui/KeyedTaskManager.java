/*
 * Keeps a registry of keyed loads, each a SnapshotHolder with a work mode and a callback, and runs
 * one coroutine job per key in the given scope while active. Registering a key cancels its old job
 * and clears its result before storing the new entry. Switching active off cancels every job and
 * empties the results but keeps the entries, so switching back on restarts all of them. Results
 * are published as a key set through a state flow, next to a loading flag and a revision counter
 * that observers can read.
 */
package app.ui;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import app.box.api.WorkMode;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * 描述：基于键控的任务管理器（管理多个异步加载任务，支持按键加载和取消）
 *
 */
public final class KeyedTaskManager {
    public final CoroutineScope scope;
    /**
     * Registered entries by key; they survive deactivation and are dropped only by remove.
     */
    public final LinkedHashMap entries;
    /**
     * Keys whose entries have produced a result, mirrored into resultFlow as a copied key set
     * after each change.
     */
    public final LinkedHashMap results;
    /**
     * Holds at most one job per key; startLoad skips a key whose job is still active.
     */
    public final LinkedHashMap jobs;
    public final MutableStateFlow revision;
    /**
     * The same flow instance as revision; the loading pair and the result pair below share one
     * instance each in the same way.
     */
    public final MutableStateFlow revisionFlow;
    public final MutableStateFlow loadingFlow;
    public final MutableStateFlow loadingState;
    public final MutableStateFlow resultFlow;
    public final MutableStateFlow resultState;
    /**
     * Gates startLoad in put and the recording step in EntryRemovalContinuation; it starts false,
     * so nothing runs until setActive(true).
     */
    public boolean active;

    public KeyedTaskManager(CoroutineScope coroutineScope) {
        this.scope = coroutineScope;
        this.entries = new LinkedHashMap();
        this.results = new LinkedHashMap();
        this.jobs = new LinkedHashMap();
        MutableStateFlow revisionChannel = StateFlowKt.MutableStateFlow(0);
        this.revision = revisionChannel;
        this.revisionFlow = revisionChannel;
        MutableStateFlow loadingChannel = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.loadingFlow = loadingChannel;
        this.loadingState = loadingChannel;
        MutableStateFlow resultChannel = StateFlowKt.MutableStateFlow(EmptySet.INSTANCE);
        this.resultFlow = resultChannel;
        this.resultState = resultChannel;
    }

    // 以后台模式按键登记任务
    public static void loadInBackground(KeyedTaskManager keyedTaskManager, String str, Function1 callback) {
        keyedTaskManager.put(str, WorkMode.BACKGROUND, callback);
    }

    public final void collectFlow(androidx.lifecycle.o_2 lifecycle, Function0 action) {
        LifecycleCollectCoroutine lifecycleCollectCoroutine = new LifecycleCollectCoroutine(lifecycle, this, action, null);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, lifecycleCollectCoroutine);
    }

    public final void remove(String str) {
        Intrinsics.checkNotNullParameter(str, "key");
        // The job is cancelled first so the old job cannot keep running for a key that is no
        // longer registered.
        Job coroutineJob = (Job) jobs.remove(str);
        if (coroutineJob != null) {
            JobKt.cancel(coroutineJob, (java.util.concurrent.CancellationException) null);
        }
        this.entries.remove(str);
        clearEntryState(str);
    }

    public final void clearEntryState(String str) {
        LinkedHashMap linkedHashMap = this.results;
        linkedHashMap.remove(str);
        Set keys = CollectionsKt.toSet(linkedHashMap.keySet());
        this.resultFlow.setValue(keys);
    }

    public final void setActive(boolean active) {
        this.active = active;
        if (active) {
            // Keys are copied to a list before iterating, and startLoad leaves active jobs alone,
            // so reactivation starts only the keys that lack a running job.
            Iterator it = CollectionsKt.toList(this.entries.keySet()).iterator();
            while (it.hasNext()) {
                startLoad((String) it.next());
            }
            return;
        }
        LinkedHashMap linkedHashMap = this.jobs;
        Iterator it2 = linkedHashMap.values().iterator();
        while (it2.hasNext()) {
            JobKt.cancel((Job) it2.next(), (java.util.concurrent.CancellationException) null);
        }
        // Jobs and results are cleared but entries stay, so a later setActive(true) restarts every
        // registered key.
        linkedHashMap.clear();
        this.results.clear();
        Set set = EmptySet.INSTANCE;
        this.resultFlow.setValue(set);
    }

    public final void startLoad(String str) {
        LinkedHashMap linkedHashMap = this.jobs;
        Job coroutineJob = (Job) linkedHashMap.get(str);
        // A finished or cancelled job is replaced, while an active one is left running, so
        // repeated calls for a busy key do nothing.
        if (coroutineJob != null && coroutineJob.isActive()) {
            return;
        }
        SnapshotHolder snapshotHolder = (SnapshotHolder) this.entries.get(str);
        if (snapshotHolder == null) {
            return;
        }
        JobCompletionCoroutine jobCompletionCoroutine = new JobCompletionCoroutine(this, snapshotHolder, str, null);
        linkedHashMap.put(str, BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, jobCompletionCoroutine));
    }

    public final void put(String str, WorkMode workMode, Function1 callback) {
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(workMode, "mode");
        Job coroutineJob = (Job) jobs.remove(str);
        if (coroutineJob != null) {
            JobKt.cancel(coroutineJob, (java.util.concurrent.CancellationException) null);
        }
        // The result is cleared before the new entry is stored, so observers never see a result
        // left over from the replaced entry.
        clearEntryState(str);
        this.entries.put(str, new SnapshotHolder(workMode, callback));
        if (this.active) {
            startLoad(str);
        }
    }
}

package app.ui;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import app.box.api.WorkMode;

/**
 * 描述：基于键控的任务管理器（管理多个异步加载任务，支持按键加载和取消）
 *
 */
public final class KeyedTaskManager {
    /**
     * entries holds registrations, jobs holds running loads and results holds finished keys. Loads
     * run only while active.
     */
    public final u5.B_2 scope;
    public final LinkedHashMap entries;
    public final LinkedHashMap results;
    public final LinkedHashMap jobs;
    public final x5.u_2 revision;
    public final x5.u_2 revisionFlow;
    public final x5.u_2 loadingFlow;
    public final x5.u_2 loadingState;
    public final x5.u_2 resultFlow;
    public final x5.u_2 resultState;
    public boolean active;

    public KeyedTaskManager(u5.B_2 coroutineScope) {
        this.scope = coroutineScope;
        this.entries = new LinkedHashMap();
        this.results = new LinkedHashMap();
        this.jobs = new LinkedHashMap();
        x5.u_2 revisionChannel = x5.q.a(0);
        this.revision = revisionChannel;
        this.revisionFlow = revisionChannel;
        x5.u_2 loadingChannel = x5.q.a(Boolean.FALSE);
        this.loadingFlow = loadingChannel;
        this.loadingState = loadingChannel;
        x5.u_2 resultChannel = x5.q.a(X4.v_2.b);
        this.resultFlow = resultChannel;
        this.resultState = resultChannel;
    }

    // 以后台模式按键登记任务
    public static void loadInBackground(KeyedTaskManager keyedTaskManager, String str, j5.l_2 callback) {
        keyedTaskManager.put(str, WorkMode.BACKGROUND, callback);
    }

    public final void collectFlow(androidx.lifecycle.o_2 lifecycle, j5.a_2 action) {
        LifecycleCollectCoroutine lifecycleCollectCoroutine = new LifecycleCollectCoroutine(lifecycle, this, action, null);
        u5.D_2.v(this.scope, null, null, lifecycleCollectCoroutine, 3);
    }

    /**
     * Removing cancels any job, drops the registration and republishes the remaining result keys.
     */
    public final void remove(String str) {
        k5.h.e(str, "key");
        u5.g0_2 coroutineJob = (u5.g0_2) jobs.remove(str);
        if (coroutineJob != null) {
            u5.D_2.g(coroutineJob);
        }
        this.entries.remove(str);
        clearEntryState(str);
    }

    public final void clearEntryState(String str) {
        LinkedHashMap linkedHashMap = this.results;
        linkedHashMap.remove(str);
        Set keys = X4.k_2.W(linkedHashMap.keySet());
        this.resultFlow.e(keys);
    }

    public final void setActive(boolean active) {
        this.active = active;
        if (active) {
            // Starts a load for every registered key; startLoad skips keys whose job is still
            // running.
            Iterator it = X4.k_2.S(this.entries.keySet()).iterator();
            while (it.hasNext()) {
                startLoad((String) it.next());
            }
            return;
        }
        // Deactivating cancels all jobs and clears results but keeps entries, so the next
        // activation reloads every key.
        LinkedHashMap linkedHashMap = this.jobs;
        Iterator it2 = linkedHashMap.values().iterator();
        while (it2.hasNext()) {
            u5.D_2.g((u5.g0_2) it2.next());
        }
        linkedHashMap.clear();
        this.results.clear();
        Set set = X4.v_2.b;
        this.resultFlow.e(set);
    }

    public final void startLoad(String str) {
        LinkedHashMap linkedHashMap = this.jobs;
        u5.g0_2 coroutineJob = (u5.g0_2) linkedHashMap.get(str);
        // At most one running job per key; a missing entry means nothing to load.
        if (coroutineJob != null && coroutineJob.a()) {
            return;
        }
        SnapshotHolder snapshotHolder = (SnapshotHolder) this.entries.get(str);
        if (snapshotHolder == null) {
            return;
        }
        JobCompletionCoroutine jobCompletionCoroutine = new JobCompletionCoroutine(this, snapshotHolder, str, null);
        linkedHashMap.put(str, u5.D_2.v(this.scope, null, null, jobCompletionCoroutine, 3));
    }

    public final void put(String str, WorkMode workMode, j5.l_2 callback) {
        k5.h.e(str, "key");
        k5.h.e(workMode, "mode");
        // The old job is cancelled and its result cleared before the new entry is stored. Its late
        // completion then fails the identity check.
        u5.g0_2 coroutineJob = (u5.g0_2) jobs.remove(str);
        if (coroutineJob != null) {
            u5.D_2.g(coroutineJob);
        }
        clearEntryState(str);
        this.entries.put(str, new SnapshotHolder(workMode, callback));
        if (this.active) {
            startLoad(str);
        }
    }
}

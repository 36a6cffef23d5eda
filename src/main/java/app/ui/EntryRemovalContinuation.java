package app.ui;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 任务仍是该键当前登记项且仍处于活动状态时，把登记项记入结果并刷新状态。
 */
public final class EntryRemovalContinuation extends c5.i_2 implements j5.p_2 {
    public final KeyedTaskManager owner;
    public final String key;
    public final SnapshotHolder entry;
    public final u5.g0_2 job;

    public EntryRemovalContinuation(KeyedTaskManager keyedTaskManager, String str, SnapshotHolder snapshotHolder, u5.g0_2 job, a5.e_2 continuation) {
        super(2, continuation);
        this.owner = keyedTaskManager;
        this.key = str;
        this.entry = snapshotHolder;
        this.job = job;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        EntryRemovalContinuation entryRemovalContinuation = (EntryRemovalContinuation) p((a5.e_2) obj2, (u5.B_2) obj);
        W4.m_2 unit = W4.m_2.a;
        entryRemovalContinuation.r(unit);
        return unit;
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new EntryRemovalContinuation(this.owner, this.key, this.entry, this.job, continuation);
    }

    /**
     * Publishes only if the manager is still active, the key still maps to this exact entry, and
     * the job check passes. Otherwise it does nothing.
     */
    @Override
    public final Object r(Object obj) {
        LinkedHashMap linkedHashMap;
        k5.h.r(obj);
        KeyedTaskManager keyedTaskManager = this.owner;
        if (keyedTaskManager.active) {
            Object obj2 = keyedTaskManager.entries.get(this.key);
            SnapshotHolder entry = this.entry;
            // This is an identity check. After put replaces the entry for this key, a late
            // completion of the old task cannot publish.
            if (obj2 == entry) {
                u5.g0_2 coroutineJob = this.job;
                if (coroutineJob.a()) {
                    linkedHashMap = this.owner.results;
                    linkedHashMap.put(this.key, entry);
                    // The key set is republished after each addition, and the loading flag is
                    // cleared.
                    Set keys = X4.k_2.W(linkedHashMap.keySet());
                    this.owner.resultFlow.e(keys);
                    this.owner.loadingFlow.e(Boolean.FALSE);
                }
            }
        }
        return W4.m_2.a;
    }
}

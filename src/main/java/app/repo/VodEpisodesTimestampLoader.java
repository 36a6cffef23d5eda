/*
 * Reads the save time of a VOD item's cached episodes from the scoped key "vod_episodes_at_" plus
 * vodId. r returns the Long that getLong gives back, or null when the repository has no key-value
 * store. k runs a fresh copy built by p.
 */
package app.repo;

import app.model.CacheStore;

public final class VodEpisodesTimestampLoader extends c5.i_2 implements j5.p_2 {
    public final long vodId;

    public final VodRepository repository;

    public VodEpisodesTimestampLoader(VodRepository vodRepository, long j, a5.e_2 continuation) {
        super(2, continuation);
        this.repository = vodRepository;
        this.vodId = j;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((VodEpisodesTimestampLoader) p((a5.e_2) obj2, (u5.B_2) obj)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new VodEpisodesTimestampLoader(this.repository, this.vodId, continuation);
    }

    @Override
    public final Object r(Object obj) {
        k5.h.r(obj);
        CacheStore store = this.repository.keyValueStore;
        if (store == null) {
            return null;
        }
        // vodId 42, for example, reads scopedKey("vod_episodes_at_42"). No age test happens here;
        // the caller decides what the time means.
        return store.getLong(store.scopedKey("vod_episodes_at_" + this.vodId));
    }
}

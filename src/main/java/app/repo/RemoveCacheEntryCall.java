/*
 * Removes cache records by id inside one database transaction. It reads every CacheRecord from the
 * repository's CacheStore, keeps those whose id does not match, and writes the rest back. k runs r
 * on a copy from p. r returns W4.m_2.a, or null without touching the database when there is no
 * store.
 */
package app.repo;

import app.model.CacheRecord;
import app.model.CacheStore;

import java.util.ArrayList;

import com.dralera.client.data.cache.ContentCacheDatabase;

public final class RemoveCacheEntryCall extends c5.i_2 implements j5.p_2 {
    public final ContentRepository this$0;
    public final String $id;

    public RemoveCacheEntryCall(ContentRepository contentRepository, String str, a5.e_2 continuation) {
        super(2, continuation);
        this.this$0 = contentRepository;
        this.$id = str;
    }

    @Override
    public final Object k(Object obj, Object completion) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        return ((RemoveCacheEntryCall) p((a5.e_2) completion, coroutineScope)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new RemoveCacheEntryCall(this.this$0, this.$id, continuation);
    }

    @Override
    public final Object r(Object obj) {
        k5.h.r(obj);
        CacheStore cacheStore = this.this$0.keyValueStore;
        if (cacheStore != null) {
            String str = this.$id;
            k5.h.e(str, "id");
            ContentCacheDatabase database = cacheStore.database;
            database.beginTransaction();
            try {
                Iterable records = cacheStore.readEntries();
                ArrayList remaining = new ArrayList<>();
                for (Object record : records) {
                    // A record is dropped when k5.h.a on its id and the given id is true, so
                    // several matching records all go, and with no match the same records are
                    // written back.
                    if (!k5.h.a(((CacheRecord) record).id, str)) {
                        remaining.add(record);
                    }
                }
                cacheStore.writeEntries(remaining);
                // This line is reached only after writeEntries returns; finally ends the
                // transaction either way, so a failure leaves it ended without being marked
                // successful.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return W4.m_2.a;
        }
        return null;
    }
}

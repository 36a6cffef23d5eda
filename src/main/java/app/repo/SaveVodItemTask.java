/*
 * Writes one CacheRecord into the repository's key-value store inside a database transaction. r
 * hands the record to a TaskDispatcher and runs it between beginTransaction and endTransaction. It
 * returns W4.m_2.a when a store exists and null otherwise; k runs a fresh copy made by p.
 */
package app.repo;

import com.dralera.client.data.cache.ContentCacheDatabase;

import app.model.CacheRecord;
import app.model.CacheStore;
import app.coroutines.TaskDispatcher;

public final class SaveVodItemTask extends c5.i_2 implements j5.p_2 {
    public final CacheRecord item;

    public final VodRepository repository;

    public SaveVodItemTask(VodRepository vodRepository, CacheRecord cacheRecord, a5.e_2 continuation) {
        super(2, continuation);
        this.repository = vodRepository;
        this.item = cacheRecord;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((SaveVodItemTask) p((a5.e_2) obj2, (u5.B_2) obj)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new SaveVodItemTask(this.repository, this.item, continuation);
    }

    @Override
    public final Object r(Object obj) {
        k5.h.r(obj);
        CacheStore store = this.repository.keyValueStore;
        W4.m_2 result;
        if (store != null) {
            CacheRecord record = this.item;

            // The dispatcher receives the store, the constant 27 and the record, and its run call
            // below is the only work done inside the transaction.
            TaskDispatcher task = new TaskDispatcher(store, 27, record);
            // The write runs inside a single database transaction
            ContentCacheDatabase database = store.database;
            database.beginTransaction();
            try {
                task.run();
                // setTransactionSuccessful is reached only when run returns normally. If run
                // throws, the finally block still ends the transaction without that mark, and the
                // exception propagates to the caller.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            result = W4.m_2.a;
        } else {
            result = null;
        }
        return result;
    }
}

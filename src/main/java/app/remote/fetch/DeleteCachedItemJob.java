/*
 * Removes the entry with a given id from the cached list in the repository's content store. It
 * reads every entry, keeps the rest in their original order and writes the kept list back. The
 * read and the rewrite run inside one transaction on the store's database. l rebuilds the job
 * through p with the new completion and runs s; with no store, s returns null and touches nothing.
 */
package app.remote.fetch;

import java.util.ArrayList;
import java.util.Iterator;

import com.dralera.client.data.cache.ContentCacheDatabase;

import content.ContentCacheStore;
import content.ListEntry;

public final class DeleteCachedItemJob extends c5.i_2 implements j5.p_2 {
    public final ContentRepository repository;
    public final String id;

    public DeleteCachedItemJob(ContentRepository repo, String idParam, a5.e_2 completion) {
        super(2, completion);
        this.repository = repo;
        this.id = idParam;
    }

    @Override
    public final Object l(Object scope, Object c) {
        return ((DeleteCachedItemJob) this.p((a5.e_2) c, (u5.B_2) scope)).s(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 c, Object scope) {
        return new DeleteCachedItemJob(this.repository, this.id, c);
    }

    @Override
    public final Object s(Object resume) {
        ContentCacheStore s;

        k5.h.r(resume);

        if ((s = this.repository.store) != null) {
            String id = this.id;
            k5.h.e(id, "id");
            ContentCacheDatabase db = s.database;
            // Begun before readAll, so the read and the rewrite fall within the same transaction.
            db.beginTransaction();

            try {
                Iterable entries = s.readAll();
                ArrayList output = new ArrayList();
                Iterator iterator = entries.iterator();

                // Keep every entry except the one with the given id.
                while (iterator.hasNext()) {
                    Object entry = iterator.next();
                    // Elements of the stored list must be ListEntry values; s casts each one to
                    // read its id.
                    if (!k5.h.a(((ListEntry) entry).id, id)) {
                        output.add(entry);
                    }
                }

                // When no entry matches, the full list is written back with its order unchanged.
                s.replaceAll(output);
                // Marked successful only after replaceAll returns; if anything above throws, this
                // step is skipped while endTransaction in finally still runs.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return W4.m_2.a;
        }

        return null;
    }
}

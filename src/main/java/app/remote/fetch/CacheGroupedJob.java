/*
 * Saves one grouped category, with its titled sections and each section's VOD items, as a single
 * JSON object in the repository's content cache keyed by the group id, then records when it was
 * written. Item objects come from LogTags.vodItemToJson, the same conversion CacheVodItemsJob
 * uses, so cached items share one layout. l rebuilds the job through p with the new completion and
 * runs s. With no store, s returns null and writes nothing.
 */
package app.remote.fetch;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import content.ContentCacheStore;
import content.GroupedCategory;
import content.SectionItem;
import content.VodItem;
import util.LogTags;

public final class CacheGroupedJob extends c5.i_2 implements j5.p_2 {
    public final GroupedCategory grouped;
    /**
     * Used only to build the two cache keys; the category's own categoryId is stored separately
     * inside the JSON and need not match it.
     */
    public final long groupId;
    public final ContentRepository repository;
    public CacheGroupedJob(ContentRepository repo, long id, GroupedCategory cat, a5.e_2 s) { super(2, s); this.repository = repo; this.groupId=id; this.grouped=cat; }

    @Override
    public final Object l(Object scope, Object completion) {
        return ((CacheGroupedJob) this.p((a5.e_2) completion, (u5.B_2) scope)).s(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 completion, Object scope) {
        // The scope argument is not used; the copy keeps the same group id and category reference.
        return new CacheGroupedJob(this.repository, this.groupId, this.grouped, completion);
    }

    @Override
    public final Object s(Object resume) {
        try {
            Iterator iter;
            ContentCacheStore s;
            Object next;
            Object next2;
            k5.h.r(resume);
            if ((s = this.repository.store) != null) {
                GroupedCategory cat = this.grouped;
                k5.h.e(cat, "grouped");
                // For group id 12 the body key is keyOf("vod_grouped_12") and the stamp key is
                // keyOf("vod_grouped_at_12").
                String key = s.keyOf("vod_grouped_" + this.groupId);
                JSONArray sa = new JSONArray();
                iter = cat.sections.iterator();
                while (iter.hasNext()) {
                    next = iter.next();
                    SectionItem sec = (SectionItem) next;
                    JSONArray arr = new JSONArray();
                    Iterator iter2 = sec.items.iterator();
                    while (iter2.hasNext()) {
                        next2 = iter2.next();
                        VodItem itemx = (VodItem) next2;
                        // Sections must hold VodItem values; anything else fails the cast.
                        arr.put(LogTags.vodItemToJson(itemx));
                    }
                    // Each section keeps its key, title and item array, in source order.
                    JSONObject so = new JSONObject()
                            .put("key", sec.key)
                            .put("title", sec.title)
                            .put("items", arr);
                    sa.put(so);
                }
                JSONObject o = new JSONObject()
                        .put("category_id", cat.categoryId)
                        .put("category_name", cat.categoryName)
                        .put("sections", sa);
                k5.h.d(o, "put(...)");
                String str = o.toString();
                k5.h.d(str, "toString(...)");
                s.put(key, str);
                // Stamped only after put returns, so a failed write leaves no fresh stamp.
                s.putTimestamp(System.currentTimeMillis(), s.keyOf("vod_grouped_at_" + this.groupId));
                return W4.m_2.a;
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

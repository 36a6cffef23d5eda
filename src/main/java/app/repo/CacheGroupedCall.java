/*
 * Writes one VodGroupedCategory to the repository's CacheStore as JSON and records the write time.
 * The JSON holds the category id and name plus its sections, and each section holds a key, a title
 * and items. k runs r on a copy from p. r returns W4.m_2.a after storing, or null with nothing
 * written when there is no store. Items are converted one at a time with AppUtils.toJson.
 */
package app.repo;

import app.model.CacheStore;
import app.model.VodGroupedCategory;
import app.model.VodGroupedSection;
import app.model.VodItem;
import app.common.util.AppUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheGroupedCall extends c5.i_2 implements j5.p_2 {
    public final ContentRepository this$0;
    /**
     * The cache keys come from this id, while the stored category_id comes from the grouped object
     * itself.
     */
    public final long $groupId;
    public final VodGroupedCategory $grouped;

    public CacheGroupedCall(ContentRepository contentRepository, long groupId, VodGroupedCategory vodGroupedCategory, a5.e_2 continuation) {
        super(2, continuation);
        this.this$0 = contentRepository;
        this.$groupId = groupId;
        this.$grouped = vodGroupedCategory;
    }

    @Override
    public final Object k(Object obj, Object completion) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        return ((CacheGroupedCall) p((a5.e_2) completion, coroutineScope)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CacheGroupedCall(this.this$0, this.$groupId, this.$grouped, continuation);
    }

    @Override
    public final Object r(Object obj) {
        try {
            k5.h.r(obj);
            CacheStore cacheStore = this.this$0.keyValueStore;
            if (cacheStore != null) {
                VodGroupedCategory grouped = this.$grouped;
                k5.h.e(grouped, "grouped");
                long groupId = this.$groupId;
                // For groupId 12 the keys are buildKey("vod_grouped_12") for the data and
                // buildKey("vod_grouped_at_12") for the time.
                String key = cacheStore.buildKey("vod_grouped_" + groupId);
                JSONObject jSONObject = new JSONObject().put("category_id", grouped.categoryId)
                        .put("category_name", grouped.categoryName);
                JSONArray sectionsArray = new JSONArray();
                // Sections and their items keep list order; a section with no items is stored with
                // an empty items array.
                for (VodGroupedSection section : (List<VodGroupedSection>) grouped.sections) {
                    JSONObject sectionObject = new JSONObject().put("key", section.key).put("title", section.title);
                    JSONArray itemsArray = new JSONArray();
                    Iterator iterator = section.items.iterator();
                    while (iterator.hasNext()) {
                        // Each element is cast to VodItem, so any other element type raises
                        // ClassCastException, which the catch below rethrows.
                        itemsArray.put(AppUtils.toJson((VodItem) iterator.next()));
                    }
                    sectionsArray.put(sectionObject.put("items", itemsArray));
                }
                JSONObject groupedObject = jSONObject.put("sections", sectionsArray);
                k5.h.d(groupedObject, "put(...)");
                String string = groupedObject.toString();
                k5.h.d(string, "toString(...)");
                cacheStore.put(key, string);
                String timestampKey = cacheStore.buildKey("vod_grouped_at_" + groupId);
                cacheStore.putLong(System.currentTimeMillis(), timestampKey);
                return W4.m_2.a;
            }
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

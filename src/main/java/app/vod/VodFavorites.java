/*
 * Persists favorite videos in one SharedPreferences file under two keys: a string set of ids and a
 * JSON array of full items. saveFavoriteItems writes both keys together from the same filtered
 * list, which keeps them aligned; removeFavorite and updateFavoriteMeta read the current items,
 * change them and write them back. Ids of zero or less are dropped on every write and every item
 * read, and unreadable stored data reads as empty rather than failing. Writes use apply, so they
 * reach disk asynchronously.
 */
package app.vod;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VodFavorites {
    /**
     * Shared instance; every method is static, so callers need not go through it.
     */
    public static final VodFavorites INSTANCE = new VodFavorites();

    /**
     * Serializes items as a JSON array of objects with id, title and posterUrl, adding meta only
     * when it is non-null, and skips items whose id is zero or less. A JSON error is rethrown
     * unchecked through sneakyThrow.
     */
    public static String toJson(List list) {
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                FavoriteVodItem favoriteVodItem = (FavoriteVodItem) it.next();
                long j = favoriteVodItem.id;
                if (j > 0) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("id", j);
                    jSONObject.put("title", favoriteVodItem.title);
                    jSONObject.put("posterUrl", favoriteVodItem.posterUrl);
                    String str = favoriteVodItem.meta;
                    if (str != null) {
                        jSONObject.put("meta", str);
                    }
                    jSONArray.put(jSONObject);
                }
            }
            String json = jSONArray.toString();
            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            return json;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static Set getFavoriteIds(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Set<String> stringSet = context.getSharedPreferences("vod_favorites", 0).getStringSet("favorite_vod_ids", EmptySet.INSTANCE);
        if (stringSet == null) {
            stringSet = EmptySet.INSTANCE;
        }
        // Entries that are not whole numbers are dropped; e.g. {"12", "abc", "7"} yields {12, 7}.
        ArrayList arrayList = new ArrayList();
        for (String str : stringSet) {
            Intrinsics.checkNotNull(str);
            Long id = StringsKt.toLongOrNull(str);
            if (id != null) {
                arrayList.add(id);
            }
        }
        return CollectionsKt.toHashSet(arrayList);
    }

    public static List getFavoriteItems(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String str = "";
        String string = context.getSharedPreferences("vod_favorites", 0).getString("favorite_vod_items", null);
        if (string != null) {
            str = string;
        }
        // A missing or blank value means no favorites and skips parsing.
        if (StringsKt.isBlank(str)) {
            return EmptyList.INSTANCE;
        }
        try {
            JSONArray jSONArray = new JSONArray(str);
            kotlin.collections.builders.ListBuilder builder = new kotlin.collections.builders.ListBuilder();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                // Entries that are not objects, or that lack a positive id, are skipped without
                // failing the whole list.
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    long optLong = optJSONObject.optLong("id", -1L);
                    if (optLong > 0) {
                        String optString = optJSONObject.optString("title");
                        // A missing title becomes an empty string, while a blank posterUrl or meta
                        // becomes null, so callers see null for absent optional fields.
                        String optString2 = optString == null ? "" : optString;
                        String optString3 = optJSONObject.optString("posterUrl");
                        if (optString3 == null) {
                            optString3 = "";
                        }
                        String str2 = StringsKt.isBlank(optString3) ? null : optString3;
                        String optString4 = optJSONObject.optString("meta");
                        if (optString4 == null) {
                            optString4 = "";
                        }
                        if (StringsKt.isBlank(optString4)) {
                            optString4 = null;
                        }
                        builder.add(new FavoriteVodItem(optLong, optString2, str2, optString4));
                    }
                }
            }
            return CollectionsKt.build(builder);
        } catch (Throwable unused) {
            return EmptyList.INSTANCE;
        }
    }

    public static void removeFavorite(Context context, long j) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Ids of zero or less are never stored, so there is nothing to remove.
        if (j <= 0) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("vod_favorites", 0);
        Set ids = CollectionsKt.toMutableSet(getFavoriteIds(context));
        // Records whether the id set held the id; the item list is filtered either way.
        boolean remove = ids.remove(j);
        Iterable<FavoriteVodItem> favoriteItems = getFavoriteItems(context);
        ArrayList arrayList = new ArrayList();
        for (FavoriteVodItem favoriteVodItem : favoriteItems) {
            if (favoriteVodItem.id != j) {
                arrayList.add(favoriteVodItem);
            }
        }
        // When the id set changed, both keys are written in one edit; otherwise only the item list
        // is rewritten, which still drops matching items stored there alone.
        if (remove) {
            android.content.SharedPreferences.Editor edit = sharedPreferences.edit();
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(ids, 10));
            Iterator it = ids.iterator();
            while (it.hasNext()) {
                arrayList2.add(String.valueOf(((Number) it.next()).longValue()));
            }
            edit.putStringSet("favorite_vod_ids", CollectionsKt.toHashSet(arrayList2)).putString("favorite_vod_items", toJson(arrayList)).apply();
            return;
        }
        sharedPreferences.edit().putString("favorite_vod_items", toJson(arrayList)).apply();
    }

    /**
     * Replaces both keys with the given items after dropping ids of zero or less; the id set is
     * rebuilt from this list, so an id present only in the old set is lost.
     */
    public static void saveFavoriteItems(Context context, List list) {
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (((FavoriteVodItem) obj).id > 0) {
                arrayList.add(obj);
            }
        }
        android.content.SharedPreferences.Editor edit = context.getSharedPreferences("vod_favorites", 0).edit();
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(String.valueOf(((FavoriteVodItem) it.next()).id));
        }
        edit.putStringSet("favorite_vod_ids", CollectionsKt.toHashSet(arrayList2)).putString("favorite_vod_items", toJson(arrayList)).apply();
    }

    public static boolean updateFavoriteMeta(Context context, long j, String str) {
        Object next;
        Intrinsics.checkNotNullParameter(context, "context");
        // The new meta is trimmed; a blank value is refused with false and leaves storage
        // untouched.
        String obj = StringsKt.trim(str).toString();
        if (obj == null || StringsKt.isBlank(obj)) {
            obj = null;
        }
        if (obj == null) {
            return false;
        }
        Iterable<FavoriteVodItem> favoriteItems = getFavoriteItems(context);
        Iterator it = favoriteItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((FavoriteVodItem) next).id == j) {
                break;
            }
        }
        FavoriteVodItem favoriteVodItem = (FavoriteVodItem) next;
        // Returns false when no item has the id or its meta already equals the trimmed value, so
        // true means a write happened.
        if (favoriteVodItem == null || Intrinsics.areEqual(favoriteVodItem.meta, obj)) {
            return false;
        }
        // Every item with the id gets the new meta through copy, then all items are saved back,
        // which also rebuilds the id set.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(favoriteItems, 10));
        for (FavoriteVodItem favoriteVodItem2 : favoriteItems) {
            if (favoriteVodItem2.id == j) {
                favoriteVodItem2 = FavoriteVodItem.copy(favoriteVodItem2, null, obj, 7);
            }
            arrayList.add(favoriteVodItem2);
        }
        saveFavoriteItems(context, arrayList);
        return true;
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}

/*
 * Stores favorite VOD entries in the "vod_favorites" SharedPreferences file under two keys: a
 * string set of ids in "favorite_vod_ids" and a JSON array of item objects in
 * "favorite_vod_items". loadFavoriteIds and loadFavorites read these keys back. saveFavorites,
 * removeFavorite and updateFavoriteMeta write them with apply, which commits in the background.
 * updateFavoriteMeta is a read-modify-write: it loads the list, edits one entry and passes the
 * whole list to saveFavorites. Every JSON write goes through toJson.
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

public final class FavoritesStore {

    /**
     * Holds no state of its own; every method is static and reads preferences again on each call.
     */
    public static final FavoritesStore INSTANCE = new FavoritesStore();

    /**
     * Drops any string in the id set that does not parse as a long, so {"12", "abc"} gives {12}. A
     * missing key gives the empty set.
     */
    public static Set loadFavoriteIds(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Set emptySet = EmptySet.INSTANCE;
        Set<String> stringSet = context.getSharedPreferences("vod_favorites", 0).getStringSet("favorite_vod_ids", emptySet);
        if (stringSet == null) {
            stringSet = emptySet;
        }
        ArrayList arrayList = new ArrayList();
        Iterator<String> it = stringSet.iterator();
        while (it.hasNext()) {
            Long parsedId = StringsKt.toLongOrNull(it.next());
            if (parsedId != null) {
                arrayList.add(parsedId);
            }
        }
        return CollectionsKt.toSet(arrayList);
    }

    /**
     * Returns the empty list when the key is missing, when the stored text fails the StringsKt.isBlank
     * check, or when parsing throws. Array entries that are not objects are skipped. Entries whose
     * "id" is absent (read as -1) or not above zero are also skipped.
     */
    public static List loadFavorites(Context context) {
        List favorites;
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getSharedPreferences("vod_favorites", 0).getString("favorite_vod_items", "");
        if (string == null) {
            string = "";
        }
        if (StringsKt.isBlank(string)) {
            return EmptyList.INSTANCE;
        }
        try {
            JSONArray jSONArray = new JSONArray(string);
            kotlin.collections.builders.ListBuilder viewList = new kotlin.collections.builders.ListBuilder();
            int length = jSONArray.length();
            for (int index = 0; index < length; index++) {
                // optJSONObject returns null for entries that are not objects, such as numbers or
                // strings, and that is how those entries get skipped.
                JSONObject optJSONObject = jSONArray.optJSONObject(index);
                if (optJSONObject != null) {
                    long optLong = optJSONObject.optLong("id", -1L);
                    if (optLong > 0) {
                        // optString gives "" when title is absent, and the guard below also covers
                        // null, so every kept entry has a non-null title.
                        String optString = optJSONObject.optString("title");
                        if (optString == null) {
                            optString = "";
                        }
                        // A blank or absent posterUrl becomes null. toJson's put of a null value
                        // leaves the key out, so a null posterUrl survives a save and reload.
                        String optString2 = optJSONObject.optString("posterUrl");
                        String str = optString2 != null ? optString2 : "";
                        if (StringsKt.isBlank(str)) {
                            str = null;
                        }
                        // meta follows the same rule: a blank value becomes null, and toJson
                        // writes the key only when meta is non-null.
                        String optString3 = optJSONObject.optString("meta");
                        String str2 = optString3 != null ? optString3 : "";
                        if (StringsKt.isBlank(str2)) {
                            str2 = null;
                        }
                        viewList.add(new FavoriteVodItem(optLong, optString, str, str2));
                    }
                }
            }
            favorites = CollectionsKt.build(viewList);
        } catch (Throwable unused) {
            return EmptyList.INSTANCE;
        }
        return favorites;
    }

    /**
     * Returns true only after a write. It returns false for a blank name, for an id with no
     * favorite, or when that favorite's meta already equals the trimmed name.
     */
    public static boolean updateFavoriteMeta(Context context, long vodId, String episodeName) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Trimming first means "  Ep 3 " is stored as "Ep 3", and a name made only of whitespace
        // is rejected as blank.
        String obj = StringsKt.trim(episodeName).toString();
        if (obj == null) {
            return false;
        }
        String str = StringsKt.isBlank(obj) ? null : obj;
        if (str == null) {
            return false;
        }
        List<FavoriteVodItem> loadFavorites = loadFavorites(context);
        Iterator<FavoriteVodItem> it = loadFavorites.iterator();
        FavoriteVodItem favoriteVodItem;
        while (true) {
            if (!it.hasNext()) {
                favoriteVodItem = null;
                break;
            }
            favoriteVodItem = it.next();
            if (favoriteVodItem.id == vodId) {
                break;
            }
        }
        if (favoriteVodItem == null || Intrinsics.areEqual(favoriteVodItem.meta, str)) {
            return false;
        }
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(loadFavorites, 10));
        // Rebuilds the list in its original order. Each entry with this id is replaced by the
        // result of FavoriteVodItem.copy with the new text, and the other entries are kept as they
        // are.
        for (FavoriteVodItem favoriteVodItem2 : loadFavorites) {
            if (favoriteVodItem2.id == vodId) {
                favoriteVodItem2 = FavoriteVodItem.copy(favoriteVodItem2, null, str, 7);
            }
            arrayList.add(favoriteVodItem2);
        }
        // saveFavorites rewrites both keys, so the id set is also rebuilt from this list.
        saveFavorites(context, arrayList);
        return true;
    }

    public static void removeFavorite(Context context, long vodId) {
        Intrinsics.checkNotNullParameter(context, "context");
        // An id at or below zero returns at once, with nothing written.
        if (vodId <= 0) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("vod_favorites", 0);
        Set<Long> favoriteIds = CollectionsKt.toMutableSet(loadFavoriteIds(context));
        boolean containsId = favoriteIds.remove(vodId);
        Iterable loadFavorites = loadFavorites(context);
        ArrayList arrayList = new ArrayList();
        for (Object obj : loadFavorites) {
            if (((FavoriteVodItem) obj).id != vodId) {
                arrayList.add(obj);
            }
        }
        // If the id was in the set, both keys are written in one editor. Otherwise only the item
        // list is rewritten and the id set stays as it was. The item list is written in both
        // branches, even when no item matched.
        if (containsId) {
            SharedPreferences.Editor edit = preferences.edit();
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(favoriteIds, 10));
            Iterator<Long> it = favoriteIds.iterator();
            while (it.hasNext()) {
                arrayList2.add(String.valueOf(((Number) it.next()).longValue()));
            }
            edit.putStringSet("favorite_vod_ids", CollectionsKt.toSet(arrayList2)).putString("favorite_vod_items", toJson(arrayList)).apply();
            return;
        }
        preferences.edit().putString("favorite_vod_items", toJson(arrayList)).apply();
    }

    /**
     * First drops entries whose id is at or below zero, then writes the id set and the JSON array
     * from that same list in one editor. Duplicate ids collapse in the set but not in the array:
     * ids 5, 5 and -1 give {"5"} and an array of two objects.
     */
    public static void saveFavorites(Context context, List<FavoriteVodItem> favorites) {
        Intrinsics.checkNotNullParameter(context, "context");
        Iterable iterable = favorites;
        ArrayList arrayList = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((FavoriteVodItem) next).id > 0) {
                arrayList.add(next);
            }
        }
        ArrayList<FavoriteVodItem> list = arrayList;
        SharedPreferences.Editor edit = context.getSharedPreferences("vod_favorites", 0).edit();
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (FavoriteVodItem favoriteVodItem : list) {
            arrayList2.add(String.valueOf(favoriteVodItem.id));
        }
        edit.putStringSet("favorite_vod_ids", CollectionsKt.toSet(arrayList2)).putString("favorite_vod_items", toJson(list)).apply();
    }

    /**
     * Turns each entry with a positive id into an object with id, title and posterUrl, and adds
     * meta only when it is non-null.
     */
    public static String toJson(ArrayList arrayList) {
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FavoriteVodItem favoriteVodItem = (FavoriteVodItem) it.next();
                if (favoriteVodItem.id > 0) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("id", favoriteVodItem.id);
                    jSONObject.put("title", favoriteVodItem.title);
                    jSONObject.put("posterUrl", favoriteVodItem.posterUrl);
                    String str = favoriteVodItem.meta;
                    if (str != null) {
                        jSONObject.put("meta", str);
                    }
                    jSONArray.put(jSONObject);
                }
            }
            String jSONArray2 = jSONArray.toString();
            Intrinsics.checkNotNullExpressionValue(jSONArray2, "toString(...)");
            return jSONArray2;
        } catch (Throwable th) {
            // JSONObject.put declares the checked JSONException, and it reaches the caller without
            // being wrapped.
            throw rethrow(th);
        }
    }

    // Rethrows the caught exception unchanged, including checked ones.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

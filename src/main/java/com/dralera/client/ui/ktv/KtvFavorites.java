/*
 * Keeps a list of favorite KtvSong entries in memory and mirrors it to a JSON string in the
 * "ktv_favorites" SharedPreferences, under a key the caller gives. The constructor loads the list
 * once. containsSong checks membership by id, and toggleFavorite adds or removes a song and then
 * rewrites the whole stored array. Different keys give separate lists in the same preferences
 * file.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dralera.client.data.KtvSong;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class KtvFavorites {
    public final String key;
    public final SharedPreferences prefs;
    /**
     * Replaced with a new list on every change rather than edited in place.
     */
    public List favorites;

    public KtvFavorites(Context context, String str) {
        this.key = str;
        this.prefs = context.getApplicationContext().getSharedPreferences("ktv_favorites", 0);
        String string = this.prefs.getString(str, null);
        // Stays the result when nothing is stored or the JSON fails to parse. A partly filled list
        // from a failed parse is dropped, because it is only assigned once the loop passes the
        // last element.
        List emptyList = EmptyList.INSTANCE;
        if (string != null) {
            try {
                JSONArray jSONArray = new JSONArray(string);
                ArrayList arrayList = new ArrayList(jSONArray.length());
                int i = 0;
                while (true) {
                    if (i >= jSONArray.length()) {
                        emptyList = arrayList;
                        break;
                    } else {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
                        arrayList.add(KtvSong.fromJson(jSONObject));
                        i++;
                    }
                }
            } catch (JSONException e) {
                Log.w("KtvFavorites", "KTV favorites are invalid", e);
            }
        }
        this.favorites = emptyList;
    }

    /**
     * Linear scan by id. An empty list gives false, and with duplicate ids the first match is
     * enough.
     */
    public final boolean containsSong(long j) {
        List list = this.favorites;
        if ((list instanceof Collection) && list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (((KtvSong) it.next()).id == j) {
                return true;
            }
        }
        return false;
    }

    public final boolean toggleFavorite(KtvSong trackInfo) {
        try {
            Intrinsics.checkNotNullParameter(trackInfo, "song");
            long j = trackInfo.id;
            boolean containsSong = containsSong(j);
            boolean z = !containsSong;
            // A new song goes to the front: with favorites [A, B], adding C gives [C, A, B].
            if (z) {
                this.favorites = CollectionsKt.plus((java.util.Collection) CollectionsKt.listOf(trackInfo), (Iterable) this.favorites);
            } else {
                Iterable iterable = this.favorites;
                // Removal keeps every entry whose id differs, so all duplicates of that id go at
                // once.
                ArrayList arrayList = new ArrayList();
                for (Object obj : iterable) {
                    if (((KtvSong) obj).id != j) {
                        arrayList.add(obj);
                    }
                }
                this.favorites = arrayList;
            }
            JSONArray jSONArray = new JSONArray();
            Iterator it = this.favorites.iterator();
            while (it.hasNext()) {
                KtvSong trackInfo2 = (KtvSong) it.next();
                // Only id, title and artist names are written. Other KtvSong fields are not
                // saved.
                jSONArray.put(new JSONObject().put("id", trackInfo2.id).put("title", trackInfo2.title).put("artist_names", new JSONArray(trackInfo2.artistNames)));
            }
            // commit writes synchronously and reports success. On failure only a warning is
            // logged, and the in-memory list keeps the change.
            if (!this.prefs.edit().putString(this.key, jSONArray.toString()).commit()) {
                Log.w("KtvFavorites", "KTV favorites save failed");
            }
            return z;
        } catch (Throwable throwable) {
            // JSON errors are rethrown unchecked
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Type erasure makes the cast unchecked, so the original throwable, checked or not, is thrown
     * unchanged. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

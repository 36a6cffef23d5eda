/*
 * Loads the cached episode list of one VOD item from the repository's key-value store. r reads the
 * JSON string under the scoped key for "vod_episodes_" plus vodId and parses it as a JSONArray. It
 * keeps the entries that are JSON objects and maps each one to a VodEpisode. It returns that list,
 * or null when the store is missing, the key has no value, or the parsed value is a W4.g_2; k runs
 * a fresh copy made by p.
 */
package app.repo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.CacheStore;
import app.model.VodEpisode;

public final class EpisodesLoader extends c5.i_2 implements j5.p_2 {
    public final long vodId;

    public final VodRepository repository;

    public EpisodesLoader(VodRepository vodRepository, long j, a5.e_2 continuation) {
        super(2, continuation);
        this.repository = vodRepository;
        this.vodId = j;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((EpisodesLoader) p((a5.e_2) obj2, (u5.B_2) obj)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new EpisodesLoader(this.repository, this.vodId, continuation);
    }

    @Override
    public final Object r(Object obj) {
        Object obj2 = null;
        k5.h.r(obj);
        CacheStore store = this.repository.keyValueStore;
        if (store != null) {
            // The key is "vod_episodes_" plus the id, passed through scopedKey; vodId 42, for
            // example, reads scopedKey("vod_episodes_42").
            String str = store.getString(store.scopedKey("vod_episodes_" + this.vodId));
            if (str != null) {
                Object parsed;
                try {
                    parsed = new JSONArray(str);
                } catch (Throwable th) {
                    parsed = k5.h.m(th);
                }
                if (parsed instanceof W4.g_2) {
                    parsed = null;
                }
                JSONArray jSONArray = (JSONArray) parsed;
                if (jSONArray != null) {
                    // The first pass walks the iterator of k5.h.t(0, length) and uses each it.a()
                    // as an index. optJSONObject gives null for values that are not objects, so
                    // numbers, strings or JSON nulls in the array are dropped here.
                    p5.a_2 t = k5.h.t(0, jSONArray.length());
                    ArrayList arrayList = new ArrayList();

                    p5.b_2 it = t.iterator();
                    while (it.o) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(it.a());
                        if (optJSONObject != null) {
                            arrayList.add(optJSONObject);
                        }
                    }
                    int n = X4.n_2.n(arrayList);
                    ArrayList arrayList2 = new ArrayList(n);
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        JSONObject jSONObject = (JSONObject) it2.next();
                        // Missing numeric keys fall back to optLong's and optInt's default of 0,
                        // so an entry without "season" gets season 0.
                        long optLong = jSONObject.optLong("id");
                        long optLong2 = jSONObject.optLong("vod_id");
                        int optInt = jSONObject.optInt("season");
                        int optInt2 = jSONObject.optInt("episode");
                        // title becomes null when the key is missing or holds JSON null. play_url
                        // below uses plain optString and gives "" when missing, never null.
                        String optString = (!jSONObject.has("title") || jSONObject.isNull("title")) ? null : jSONObject.optString("title");
                        String optString2 = jSONObject.optString("play_url");
                        k5.h.d(optString2, "optString(...)");
                        // duration, still_url and overview use the same has/isNull test, so a
                        // missing key and an explicit JSON null both become null. The last
                        // VodEpisode argument is always null.
                        Integer numValueOf = (!jSONObject.has("duration") || jSONObject.isNull("duration")) ? null : Integer.valueOf(jSONObject.optInt("duration"));
                        arrayList2.add(new VodEpisode(optLong, optLong2, optInt, optInt2, optString, optString2, numValueOf, (!jSONObject.has("still_url") || jSONObject.isNull("still_url")) ? null : jSONObject.optString("still_url"), (!jSONObject.has("overview") || jSONObject.isNull("overview")) ? null : jSONObject.optString("overview"), null));
                    }
                    return arrayList2;
                }
            }
        }
        return obj2;
    }
}

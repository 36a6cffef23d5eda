/*
 * Rebuilds a VodDetail from the JSON object cached under the scoped key "vod_detail_" plus vodId.
 * r parses the string and reads each field either with a default or with a null-when-absent rule.
 * It collects string lists through CacheStore.readStringList and builds cast members from the
 * "cast" array. It returns the VodDetail, or null when the store is absent, nothing is cached, or
 * the parsed value is a W4.g_2; k runs a fresh copy built by p.
 */
package app.repo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.CacheStore;
import app.model.CastMember;
import app.model.VodDetail;

public final class VodDetailLoader extends c5.i_2 implements j5.p_2 {
    public final long vodId;

    public final VodRepository repository;

    public VodDetailLoader(VodRepository vodRepository, long j, a5.e_2 continuation) {
        super(2, continuation);
        this.repository = vodRepository;
        this.vodId = j;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((VodDetailLoader) p((a5.e_2) obj2, (u5.B_2) obj)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new VodDetailLoader(this.repository, this.vodId, continuation);
    }

    @Override
    public final Object r(Object obj) {
        k5.h.r(obj);
        CacheStore store = this.repository.keyValueStore;
        if (store != null) {
            // vodId 42, for example, reads scopedKey("vod_detail_42").
            String str = store.getString(store.scopedKey("vod_detail_" + this.vodId));
            if (str != null) {
                Object parsed;
                try {
                    parsed = new JSONObject(str);
                } catch (Throwable th) {
                    parsed = k5.h.m(th);
                }
                if (parsed instanceof W4.g_2) {
                    parsed = null;
                }
                JSONObject jSONObject = (JSONObject) parsed;
                if (jSONObject != null) {
                    // id falls back to 0 and title to "" when missing, because optLong and
                    // optString never return null.
                    long id = jSONObject.optLong("id");
                    String title = jSONObject.optString("title");
                    // Nullable fields use a has-and-not-isNull test, so a missing key and an
                    // explicit JSON null both end as null.
                    String originalTitle = (jSONObject.has("original_title") && !jSONObject.isNull("original_title")) ? jSONObject.optString("original_title") : null;
                    String description = (jSONObject.has("description") && !jSONObject.isNull("description")) ? jSONObject.optString("description") : null;
                    // content_type defaults to "movie" when the key is missing, as series_status
                    // below defaults to "unknown".
                    String contentType = jSONObject.optString("content_type", "movie");
                    String playUrl = (jSONObject.has("play_url") && !jSONObject.isNull("play_url")) ? jSONObject.optString("play_url") : null;
                    // has_play_url is read on its own and defaults to false, independent of
                    // whether play_url is present.
                    boolean hasPlayUrl = jSONObject.optBoolean("has_play_url", false);
                    // Numbers are boxed so an absent value stays null instead of 0; a missing
                    // runtime_minutes, for example, gives null rather than 0.
                    Integer releaseYear = (jSONObject.has("release_year") && !jSONObject.isNull("release_year")) ? Integer.valueOf(jSONObject.optInt("release_year")) : null;
                    Integer runtimeMinutes = (jSONObject.has("runtime_minutes") && !jSONObject.isNull("runtime_minutes")) ? Integer.valueOf(jSONObject.optInt("runtime_minutes")) : null;
                    Double ratingImdb = (jSONObject.has("rating_imdb") && !jSONObject.isNull("rating_imdb")) ? Double.valueOf(jSONObject.optDouble("rating_imdb")) : null;
                    Double ratingDouban = (jSONObject.has("rating_douban") && !jSONObject.isNull("rating_douban")) ? Double.valueOf(jSONObject.optDouble("rating_douban")) : null;
                    // The list keys are genres and directors here, and country and language
                    // further down; the last two are singular in the JSON although they fill
                    // lists.
                    ArrayList genres = CacheStore.readStringList("genres", jSONObject);
                    ArrayList directors = CacheStore.readStringList("directors", jSONObject);
                    ArrayList cast;
                    // cast ends as null in three cases: the key is missing or holds JSON null, the
                    // value is not an array (optJSONArray then gives null), or the array has no
                    // object entries.
                    if (jSONObject.has("cast") && !jSONObject.isNull("cast")) {
                        JSONArray castArray = jSONObject.optJSONArray("cast");
                        if (castArray != null) {
                            cast = new ArrayList();
                            int length = castArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject member = castArray.optJSONObject(i);
                                if (member != null) {
                                    // name becomes "" when missing, and character is null when
                                    // absent or JSON null. Non-object entries are skipped, so an
                                    // array of plain strings produces no cast.
                                    String name = member.optString("name");
                                    String character = (member.has("character") && !member.isNull("character")) ? member.optString("character") : null;
                                    cast.add(new CastMember(name, character));
                                }
                            }
                            // An empty cast list is kept as null
                            if (cast.isEmpty()) {
                                cast = null;
                            }
                        } else {
                            cast = null;
                        }
                    } else {
                        cast = null;
                    }
                    ArrayList countries = CacheStore.readStringList("country", jSONObject);
                    ArrayList languages = CacheStore.readStringList("language", jSONObject);
                    String seriesStatus = jSONObject.optString("series_status", "unknown");
                    // total_episodes_expected, trailer_url and both poster URLs follow the same
                    // null-when-absent rule. The last VodDetail argument is always null.
                    Integer totalEpisodesExpected = (jSONObject.has("total_episodes_expected") && !jSONObject.isNull("total_episodes_expected")) ? Integer.valueOf(jSONObject.optInt("total_episodes_expected")) : null;
                    String trailerUrl = (jSONObject.has("trailer_url") && !jSONObject.isNull("trailer_url")) ? jSONObject.optString("trailer_url") : null;
                    String posterPortraitUrl = (jSONObject.has("poster_portrait_url") && !jSONObject.isNull("poster_portrait_url")) ? jSONObject.optString("poster_portrait_url") : null;
                    String posterLandscapeUrl = (jSONObject.has("poster_landscape_url") && !jSONObject.isNull("poster_landscape_url")) ? jSONObject.optString("poster_landscape_url") : null;
                    return new VodDetail(id, title, originalTitle, description, contentType, playUrl, hasPlayUrl, releaseYear, runtimeMinutes, ratingImdb, ratingDouban, genres, directors, cast, countries, languages, seriesStatus, totalEpisodesExpected, trailerUrl, posterPortraitUrl, posterLandscapeUrl, null);
                }
            }
        }
        return null;
    }
}

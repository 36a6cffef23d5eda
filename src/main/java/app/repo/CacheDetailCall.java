/*
 * Turns one VodDetail into a JSON object and stores it, with a write time, under keys derived from
 * the detail's id in the repository's CacheStore. k makes a copy through p and runs r on it. r
 * returns W4.m_2.a once both values are written, or null when the repository has no store. Scalar
 * fields are written as they are, and the five list fields become JSON arrays.
 */
package app.repo;

import app.model.CacheStore;
import app.model.CastMember;
import app.model.VodDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheDetailCall extends c5.i_2 implements j5.p_2 {
    public final ContentRepository this$0;
    /**
     * Read only inside r; p hands the same reference to each copy it makes.
     */
    public final VodDetail detail;

    public CacheDetailCall(ContentRepository contentRepository, VodDetail vodDetail, a5.e_2 continuation) {
        super(2, continuation);
        this.this$0 = contentRepository;
        this.detail = vodDetail;
    }

    @Override
    public final Object k(Object obj, Object completion) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        return ((CacheDetailCall) p((a5.e_2) completion, coroutineScope)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new CacheDetailCall(this.this$0, this.detail, continuation);
    }

    @Override
    public final Object r(Object obj) {
        try {
            k5.h.r(obj);
            CacheStore cacheStore = this.this$0.keyValueStore;
            if (cacheStore != null) {
                VodDetail vodDetail = this.detail;
                k5.h.e(vodDetail, "detail");
                long id = vodDetail.id;
                // Keys come from buildKey, so an id of 42 gives buildKey("vod_detail_42") for the
                // data and buildKey("vod_detail_at_42") for the time.
                String key = cacheStore.buildKey("vod_detail_" + id);
                // With org.json, putting a null value removes the key, so a null object field such
                // as play_url is left out of the stored object rather than written as JSON null.
                JSONObject jSONObject = new JSONObject().put("id", id).put("title", vodDetail.title)
                        .put("original_title", vodDetail.originalTitle).put("description", vodDetail.description)
                        .put("content_type", vodDetail.contentType).put("play_url", vodDetail.playUrl)
                        .put("has_play_url", vodDetail.hasPlayUrl).put("release_year", vodDetail.releaseYear)
                        .put("runtime_minutes", vodDetail.runtimeMinutes).put("rating_imdb", vodDetail.ratingImdb)
                        .put("rating_douban", vodDetail.ratingDouban);
                JSONArray genresArray = new JSONArray();
                Iterable genres = vodDetail.genres;
                // A null list gives an empty array, so genres, directors, cast, country and
                // language appear in every object this method stores.
                if (genres != null) {
                    for (String genre : (Iterable<String>) genres) {
                        genresArray.put(genre);
                    }
                }
                JSONObject withGenres = jSONObject.put("genres", genresArray);
                JSONArray directorsArray = new JSONArray();
                Iterable directors = vodDetail.directors;
                if (directors != null) {
                    for (String director : (Iterable<String>) directors) {
                        directorsArray.put(director);
                    }
                }
                JSONObject withDirectors = withGenres.put("directors", directorsArray);
                JSONArray castArray = new JSONArray();
                Iterable cast = vodDetail.cast;
                if (cast != null) {
                    // Each cast member is stored as an object holding only name and character.
                    for (CastMember castMember : (Iterable<CastMember>) cast) {
                        castArray.put(new JSONObject().put("name", castMember.name).put("character", castMember.character));
                    }
                }
                JSONObject withCast = withDirectors.put("cast", castArray);
                JSONArray countriesArray = new JSONArray();
                Iterable countries = vodDetail.countries;
                if (countries != null) {
                    for (String country : (Iterable<String>) countries) {
                        countriesArray.put(country);
                    }
                }
                // The JSON keys "country" and "language" are singular even though the VodDetail
                // fields are plural; readers of this cache must use the singular keys.
                JSONObject withCountries = withCast.put("country", countriesArray);
                JSONArray languagesArray = new JSONArray();
                Iterable languages = vodDetail.languages;
                if (languages != null) {
                    for (String language : (Iterable<String>) languages) {
                        languagesArray.put(language);
                    }
                }
                // Every put returns the same object, so detailObject is the jSONObject created
                // above with the series, trailer and poster fields added last.
                JSONObject detailObject = withCountries.put("language", languagesArray)
                        .put("series_status", vodDetail.seriesStatus)
                        .put("total_episodes_expected", vodDetail.totalEpisodesExpected)
                        .put("trailer_url", vodDetail.trailerUrl).put("poster_portrait_url", vodDetail.posterPortraitUrl)
                        .put("poster_landscape_url", vodDetail.posterLandscapeUrl);
                k5.h.d(detailObject, "put(...)");
                String string = detailObject.toString();
                k5.h.d(string, "toString(...)");
                // The payload is written before the timestamp, so if this put throws, the time key
                // is not refreshed for the failed write.
                cacheStore.put(key, string);
                String timestampKey = cacheStore.buildKey("vod_detail_at_" + id);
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

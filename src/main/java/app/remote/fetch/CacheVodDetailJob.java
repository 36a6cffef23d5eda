/*
 * Stores one title's full detail record in the repository's content cache as a JSON object keyed
 * by the title's id, then stamps the write time. The five list fields (genres, directors, cast,
 * country, language) are first copied into JSON arrays, with cast members turned into
 * name-and-character objects. These arrays are then combined with the scalar fields into one
 * object. l rebuilds the job through p with the new completion and runs s. With no store, s
 * returns null and nothing is written.
 */
package app.remote.fetch;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import content.ContentCacheStore;
import content.PersonRef;
import content.VodDetail;

public final class CacheVodDetailJob extends c5.i_2 implements j5.p_2 {
    /**
     * s reads it both through the local d and through this field directly; they are the same
     * object, since d is assigned from it.
     */
    public final VodDetail detail;
    public final ContentRepository repository;
    public CacheVodDetailJob(ContentRepository repo, VodDetail detail, a5.e_2 s) { super(2, s); this.repository = repo; this.detail = detail; }

    @Override
    public final Object l(Object scope, Object completion) {
        return ((CacheVodDetailJob) this.p((a5.e_2) completion, (u5.B_2) scope)).s(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 completion, Object scope) {
        // The scope argument is not used; the copy keeps the same detail reference.
        return new CacheVodDetailJob(this.repository, this.detail, completion);
    }

    @Override
    public final Object s(Object resume) {
        try {
            Iterator iter;
            ContentCacheStore s;
            k5.h.r(resume);
            if ((s = this.repository.store) != null) {
                VodDetail d = this.detail;
                k5.h.e(d, "detail");
                // The id drives both keys: id 42 gives keyOf("vod_detail_42") for the body and
                // keyOf("vod_detail_at_42") for the stamp.
                long id = detail.id;
                String key = s.keyOf("vod_detail_" + id);
                JSONArray genres = new JSONArray();
                Iterable genreList = detail.genres;
                // A null genre list yields an empty array rather than a missing key, so the stored
                // object always carries "genres" as an array; directors, cast, country and
                // language follow the same rule.
                if (genreList != null) {
                    iter = genreList.iterator();
                    while (iter.hasNext()) {
                        String g = (String) iter.next();
                        genres.put(g);
                    }
                }
                JSONArray directors = new JSONArray();
                Iterable directorList = detail.directors;
                if (directorList != null) {
                    iter = directorList.iterator();
                    while (iter.hasNext()) {
                        String g = (String) iter.next();
                        directors.put(g);
                    }
                }
                JSONArray cast = new JSONArray();
                Iterable castList = detail.cast;
                if (castList != null) {
                    iter = castList.iterator();
                    while (iter.hasNext()) {
                        PersonRef g = (PersonRef) iter.next();
                        // Each cast member becomes an object with name and character; a null
                        // character drops just that key, since org.json's put removes a key given
                        // null.
                        cast.put(new JSONObject().put("name", g.name).put("character", g.character));
                    }
                }
                JSONArray country = new JSONArray();
                Iterable countryList = detail.country;
                if (countryList != null) {
                    iter = countryList.iterator();
                    while (iter.hasNext()) {
                        String g = (String) iter.next();
                        country.put(g);
                    }
                }
                JSONArray language = new JSONArray();
                Iterable languageList = detail.language;
                if (languageList != null) {
                    iter = languageList.iterator();
                    while (iter.hasNext()) {
                        String g = (String) iter.next();
                        language.put(g);
                    }
                }
                // Any scalar field holding null is left out of the object entirely rather than
                // stored as JSON null, so readers must treat a missing key as absent data.
                JSONObject json = new JSONObject()
                        .put("id", id)
                        .put("title", d.title)
                        .put("original_title", d.originalTitle)
                        .put("description", detail.description)
                        .put("content_type", detail.contentType)
                        .put("play_url", detail.playUrl)
                        .put("has_play_url", detail.hasPlayUrl)
                        .put("release_year", detail.releaseYear)
                        .put("runtime_minutes", detail.runtimeMinutes)
                        .put("rating_imdb", detail.ratingImdb)
                        .put("rating_douban", detail.ratingDouban)
                        .put("genres", genres)
                        .put("directors", directors)
                        .put("cast", cast)
                        .put("country", country)
                        .put("language", language)
                        .put("series_status", detail.seriesStatus)
                        .put("total_episodes_expected", detail.totalEpisodesExpected)
                        .put("trailer_url", detail.trailerUrl)
                        .put("poster_portrait_url", detail.posterPortraitUrl)
                        .put("poster_landscape_url", detail.posterLandscapeUrl);
                k5.h.d(json, "put(...)");
                String str = json.toString();
                k5.h.d(str, "toString(...)");
                s.put(key, str);
                // Stamped only after the body's put returns, so a failure leaves no new stamp.
                s.putTimestamp(System.currentTimeMillis(), s.keyOf("vod_detail_at_" + id));
                return W4.m_2.a;
            }
            return null;
        } catch (Throwable t) {
            // Any throwable leaves s unchanged, checked ones included.
            throw sneakyThrow(t);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

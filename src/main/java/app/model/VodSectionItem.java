/*
 * Immutable catalogue entry with thirteen fields: the same set as VodItem without matchSource,
 * plus a two-argument constructor that fills in defaults. Only title is checked for null, so every
 * other reference field may be null. equals and hashCode treat null as a distinct value and handle
 * the fields in declaration order.
 */
package app.model;

import util.JsonStringJoiner;

public final class VodSectionItem {
    public final long id;
    public final String title;
    public final String contentType;
    public final boolean hasPlayUrl;
    public final String playUrl;
    public final String posterUrl;
    public final String posterLandscapeUrl;
    public final Integer releaseYear;
    public final Double ratingImdb;
    public final String seriesStatus;
    public final Integer totalEpisodesExpected;
    public final boolean isUpdating;
    public final Integer episodeCount;

    /**
     * Builds an item from only an id and a title: contentType movie, seriesStatus unknown, both
     * flags false, and every link, year, rating and count null.
     */
    public VodSectionItem(long id, String title) {
        this(id, title, "movie", false, null, null, null, null, null, "unknown", null, false, null);
    }

    public VodSectionItem(long id, String title, String contentType, boolean hasPlayUrl, String playUrl, String posterUrl, String posterLandscapeUrl, Integer releaseYear, Double ratingImdb, String seriesStatus, Integer totalEpisodesExpected, boolean isUpdating, Integer episodeCount) {
        // title is the only argument checked for null; a null title throws NullPointerException
        // before any field is set.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.title = title;
        this.contentType = contentType;
        this.hasPlayUrl = hasPlayUrl;
        this.playUrl = playUrl;
        this.posterUrl = posterUrl;
        this.posterLandscapeUrl = posterLandscapeUrl;
        this.releaseYear = releaseYear;
        this.ratingImdb = ratingImdb;
        this.seriesStatus = seriesStatus;
        this.totalEpisodesExpected = totalEpisodesExpected;
        this.isUpdating = isUpdating;
        this.episodeCount = episodeCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VodSectionItem)) {
            return false;
        }
        VodSectionItem other = (VodSectionItem) o;
        if (this.id != other.id) {
            return false;
        }
        if (!java.util.Objects.equals(this.title, other.title)) {
            return false;
        }
        if (!java.util.Objects.equals(this.contentType, other.contentType)) {
            return false;
        }
        // The primitive flags are compared with !=, while the boxed fields go through
        // Objects.equals, so a null year differs from year 0.
        if (this.hasPlayUrl != other.hasPlayUrl) {
            return false;
        }
        if (!java.util.Objects.equals(this.playUrl, other.playUrl)) {
            return false;
        }
        if (!java.util.Objects.equals(this.posterUrl, other.posterUrl)) {
            return false;
        }
        if (!java.util.Objects.equals(this.posterLandscapeUrl, other.posterLandscapeUrl)) {
            return false;
        }
        if (!java.util.Objects.equals(this.releaseYear, other.releaseYear)) {
            return false;
        }
        // Double.equals compares bit patterns, so NaN ratings match each other, while 0.0 and -0.0
        // do not.
        if (!java.util.Objects.equals(this.ratingImdb, other.ratingImdb)) {
            return false;
        }
        if (!java.util.Objects.equals(this.seriesStatus, other.seriesStatus)) {
            return false;
        }
        if (!java.util.Objects.equals(this.totalEpisodesExpected, other.totalEpisodesExpected)) {
            return false;
        }
        if (this.isUpdating != other.isUpdating) {
            return false;
        }
        if (!java.util.Objects.equals(this.episodeCount, other.episodeCount)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long idBits = this.id;
        // Folds the id as (int)(id ^ id >>> 32), which gives 7 for id 7, then combines title and
        // contentType through JsonStringJoiner.addHash.
        int result = JsonStringJoiner.addHash(JsonStringJoiner.addHash(((int) (idBits ^ (idBits >>> 32))) * 31, 31, this.title), 31, this.contentType);
        int episodeHash = 0;
        String playUrlText = this.playUrl;
        // hasPlayUrl adds 1231 when true and 1237 when false, and a null playUrl then adds 0.
        result = (((result + (this.hasPlayUrl ? 1231 : 1237)) * 31) + (playUrlText == null ? 0 : playUrlText.hashCode())) * 31;
        String posterText = this.posterUrl;
        result = (result + (posterText == null ? 0 : posterText.hashCode())) * 31;
        String landscapeText = this.posterLandscapeUrl;
        result = (result + (landscapeText == null ? 0 : landscapeText.hashCode())) * 31;
        Integer year = this.releaseYear;
        result = (result + (year == null ? 0 : year.hashCode())) * 31;
        Double rating = this.ratingImdb;
        // seriesStatus is combined through addHash; with the short constructor it is unknown
        // rather than null.
        result = JsonStringJoiner.addHash((result + (rating == null ? 0 : rating.hashCode())) * 31, 31, this.seriesStatus);
        Integer expected = this.totalEpisodesExpected;
        // isUpdating follows totalEpisodesExpected directly, because this class has no matchSource
        // between them.
        result = (((result + (expected == null ? 0 : expected.hashCode())) * 31) + (this.isUpdating ? 1231 : 1237)) * 31;
        Integer count = this.episodeCount;
        if (count != null) {
            episodeHash = count.hashCode();
        }
        // episodeCount is added last with no trailing multiply, and null contributes 0.
        return result + episodeHash;
    }

    @Override
    public final String toString() {
        return "VodSectionItem(id=" + this.id + ", title=" + this.title + ", contentType=" + this.contentType + ", hasPlayUrl=" + this.hasPlayUrl + ", playUrl=" + this.playUrl + ", posterUrl=" + this.posterUrl + ", posterLandscapeUrl=" + this.posterLandscapeUrl + ", releaseYear=" + this.releaseYear + ", ratingImdb=" + this.ratingImdb + ", seriesStatus=" + this.seriesStatus + ", totalEpisodesExpected=" + this.totalEpisodesExpected + ", isUpdating=" + this.isUpdating + ", episodeCount=" + this.episodeCount + ")";
    }
}

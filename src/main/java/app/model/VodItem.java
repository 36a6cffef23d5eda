/*
 * Immutable catalogue entry with fourteen fields: an id, a title, a content type, play and poster
 * links, boxed year, rating and episode counts, a series status, a match-source string and two
 * flags. The boxed Integer and Double fields let absent values stay null. equals and hashCode
 * treat null as a distinct value, so items with the same nulls are equal. Fields are compared and
 * hashed in declaration order.
 */
package app.model;

import util.JsonStringJoiner;

public final class VodItem {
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
    public final String matchSource;
    public final boolean isUpdating;
    public final Integer episodeCount;

    /**
     * Nothing is validated or defaulted here, and unlike VodSectionItem there is no short
     * constructor, so every argument must be supplied, including matchSource.
     */
    public VodItem(long id, String title, String contentType, boolean hasPlayUrl, String playUrl, String posterUrl, String posterLandscapeUrl, Integer releaseYear, Double ratingImdb, String seriesStatus, Integer totalEpisodesExpected, String matchSource, boolean isUpdating, Integer episodeCount) {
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
        this.matchSource = matchSource;
        this.isUpdating = isUpdating;
        this.episodeCount = episodeCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VodItem)) {
            return false;
        }
        VodItem other = (VodItem) o;
        if (this.id != other.id) {
            return false;
        }
        if (!java.util.Objects.equals(this.title, other.title)) {
            return false;
        }
        if (!java.util.Objects.equals(this.contentType, other.contentType)) {
            return false;
        }
        // hasPlayUrl is compared separately from playUrl, so an item with a true flag and a null
        // link differs from one with a false flag.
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
        // Double.equals compares bit patterns, so a NaN rating equals NaN, while 0.0 and -0.0 are
        // unequal.
        if (!java.util.Objects.equals(this.ratingImdb, other.ratingImdb)) {
            return false;
        }
        if (!java.util.Objects.equals(this.seriesStatus, other.seriesStatus)) {
            return false;
        }
        if (!java.util.Objects.equals(this.totalEpisodesExpected, other.totalEpisodesExpected)) {
            return false;
        }
        if (!java.util.Objects.equals(this.matchSource, other.matchSource)) {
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
        // Folds the id like Long.hashCode, then combines title and contentType through
        // JsonStringJoiner.addHash with multiplier 31.
        int result = JsonStringJoiner.addHash(JsonStringJoiner.addHash(((int) (idBits ^ (idBits >>> 32))) * 31, 31, this.title), 31, this.contentType);
        String playUrlText = this.playUrl;
        int episodeHash = 0;
        // The flag adds 1231 or 1237, and a null playUrl contributes 0 before the next multiply.
        result = (((result + (this.hasPlayUrl ? 1231 : 1237)) * 31) + (playUrlText == null ? 0 : playUrlText.hashCode())) * 31;
        String posterText = this.posterUrl;
        result = (result + (posterText == null ? 0 : posterText.hashCode())) * 31;
        String landscapeText = this.posterLandscapeUrl;
        result = (result + (landscapeText == null ? 0 : landscapeText.hashCode())) * 31;
        Integer year = this.releaseYear;
        result = (result + (year == null ? 0 : year.hashCode())) * 31;
        Double rating = this.ratingImdb;
        // seriesStatus goes through addHash, while the other nullable fields are null-checked
        // inline; the rating uses Double.hashCode, which matches the bit-pattern equals.
        result = JsonStringJoiner.addHash((result + (rating == null ? 0 : rating.hashCode())) * 31, 31, this.seriesStatus);
        Integer expected = this.totalEpisodesExpected;
        result = (result + (expected == null ? 0 : expected.hashCode())) * 31;
        String source = this.matchSource;
        // matchSource and isUpdating are mixed in here; VodSectionItem has no matchSource, so the
        // two classes hash their shared fields differently.
        result = (((result + (source == null ? 0 : source.hashCode())) * 31) + (this.isUpdating ? 1231 : 1237)) * 31;
        Integer count = this.episodeCount;
        if (count != null) {
            episodeHash = count.hashCode();
        }
        // episodeCount is added last with no trailing multiply, and null adds 0.
        return result + episodeHash;
    }

    @Override
    public final String toString() {
        return "VodItem(id=" + this.id + ", title=" + this.title + ", contentType=" + this.contentType + ", hasPlayUrl=" + this.hasPlayUrl + ", playUrl=" + this.playUrl + ", posterUrl=" + this.posterUrl + ", posterLandscapeUrl=" + this.posterLandscapeUrl + ", releaseYear=" + this.releaseYear + ", ratingImdb=" + this.ratingImdb + ", seriesStatus=" + this.seriesStatus + ", totalEpisodesExpected=" + this.totalEpisodesExpected + ", matchSource=" + this.matchSource + ", isUpdating=" + this.isUpdating + ", episodeCount=" + this.episodeCount + ")";
    }
}

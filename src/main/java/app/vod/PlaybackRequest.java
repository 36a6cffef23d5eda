/*
 * Immutable description of one episode request, identified by key() from vodId and episodeId
 * alone. equals and hashCode cover all nine fields, including addedAtMs and the display strings.
 * withAddedAt copies a request with a new timestamp.
 */
package app.vod;

import app.repo.PlaybackTarget;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackRequest {

    public final long vodId;

    public final long episodeId;

    public final Integer episodeNumber;

    public final String title;

    public final String vodTitle;

    public final String posterUrl;

    public final PlaybackTarget target;

    public final String episodeTitle;

    /**
     * Set to 0 by the mask constructor; a different value comes only through withAddedAt or the
     * full constructor.
     */
    public final long addedAtMs;

    // Bit 0x80 of defaultsMask drops episodeTitle; addedAtMs starts at 0.
    public PlaybackRequest(long vodId, long episodeId, Integer episodeNumber, String title, String vodTitle, String posterUrl, PlaybackTarget target, String episodeTitle, int defaultsMask) {
        // Only bit 0x80 of defaultsMask is read: a mask of 0x80 or 0xFF nulls episodeTitle, while
        // 0 or 0x7F keeps it.
        this(vodId, episodeId, episodeNumber, title, vodTitle, posterUrl, target, (defaultsMask & 0x80) != 0 ? null : episodeTitle, 0L);
    }

    /**
     * posterUrl, episodeNumber and episodeTitle may be null. title, vodTitle and target go through
     * Intrinsics.checkNotNullParameter before any field is set.
     */
    public PlaybackRequest(long vodId, long episodeId, Integer episodeNumber, String title, String vodTitle, String posterUrl, PlaybackTarget target, String episodeTitle, long addedAtMs) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(vodTitle, "vodTitle");
        Intrinsics.checkNotNullParameter(target, "target");
        this.vodId = vodId;
        this.episodeId = episodeId;
        this.episodeNumber = episodeNumber;
        this.title = title;
        this.vodTitle = vodTitle;
        this.posterUrl = posterUrl;
        this.target = target;
        this.episodeTitle = episodeTitle;
        this.addedAtMs = addedAtMs;
    }

    /**
     * Returns a new request matching the original in every field except addedAtMs, and leaves the
     * original untouched. Because equals includes addedAtMs, the copy is unequal to the original
     * unless the timestamps match, yet both have the same key().
     */
    public static PlaybackRequest withAddedAt(PlaybackRequest playbackRequest, long addedAtMs) {
        long vodId = playbackRequest.vodId;
        long episodeId = playbackRequest.episodeId;
        Integer episodeNumber = playbackRequest.episodeNumber;
        String title = playbackRequest.title;
        Intrinsics.checkNotNullParameter(title, "title");
        String vodTitle = playbackRequest.vodTitle;
        Intrinsics.checkNotNullParameter(vodTitle, "vodTitle");
        PlaybackTarget target = playbackRequest.target;
        Intrinsics.checkNotNullParameter(target, "target");
        return new PlaybackRequest(vodId, episodeId, episodeNumber, title, vodTitle, playbackRequest.posterUrl, target, playbackRequest.episodeTitle, addedAtMs);
    }

    /**
     * Example: vodId 42 and episodeId 7 give "42_7". Requests that differ only in title, target or
     * addedAtMs share a key while being unequal under equals.
     */
    public final String key() {
        return this.vodId + "_" + this.episodeId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackRequest)) {
            return false;
        }
        PlaybackRequest playbackRequest = (PlaybackRequest) obj;
        if (this.vodId != playbackRequest.vodId) {
            return false;
        }
        if (this.episodeId != playbackRequest.episodeId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.episodeNumber, playbackRequest.episodeNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, playbackRequest.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vodTitle, playbackRequest.vodTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.posterUrl, playbackRequest.posterUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.target, playbackRequest.target)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.episodeTitle, playbackRequest.episodeTitle)) {
            return false;
        }
        if (this.addedAtMs == playbackRequest.addedAtMs) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long vodId = this.vodId;
        long episodeId = this.episodeId;
        Integer episodeNumber = this.episodeNumber;
        // Each long id is folded to an int as (int) (v ^ (v >>> 32)), as Long.hashCode does. A
        // null episodeNumber adds 0, and title and vodTitle are mixed in through
        // util.JsonStringJoiner.addHash.
        int hashCode = util.JsonStringJoiner.addHash(util.JsonStringJoiner.addHash((((int) (vodId ^ (vodId >>> 32)) * 31 + (int) (episodeId ^ (episodeId >>> 32))) * 31
                + (episodeNumber == null ? 0 : episodeNumber.hashCode())) * 31, 31, this.title), 31, this.vodTitle);
        String posterUrl = this.posterUrl;
        // posterUrl and episodeTitle add 0 when null; target is hashed without a check, since the
        // constructor rejects a null target.
        int hashCode2 = (hashCode + (posterUrl == null ? 0 : posterUrl.hashCode())) * 31;
        int hashCode3 = (this.target.hashCode() + hashCode2) * 31;
        String episodeTitle = this.episodeTitle;
        int hashCode4 = (hashCode3 + (episodeTitle != null ? episodeTitle.hashCode() : 0)) * 31;
        long addedAtMs = this.addedAtMs;
        return hashCode4 + (int) (addedAtMs ^ (addedAtMs >>> 32));
    }

    @Override
    public final String toString() {
        // The text starts with "Request(", not with the class name.
        return "Request(vodId=" + this.vodId + ", episodeId=" + this.episodeId + ", episodeNumber=" + this.episodeNumber + ", title=" + this.title + ", vodTitle=" + this.vodTitle + ", posterUrl=" + this.posterUrl + ", target=" + this.target + ", episodeTitle=" + this.episodeTitle + ", addedAtMs=" + this.addedAtMs + ')';
    }
}

/*
 * Holds one play history record as an immutable value with data-class style equals, hashCode,
 * toString and copy. equals and hashCode cover all eleven fields. A null framePath, posterUrl,
 * episodeNumber or posterLandscapeUrl is equal only to null. title is assumed non-null because
 * hashCode calls title.hashCode(). copy with a mask builds a version with updatedAtMs zeroed,
 * which HistoryDiffCallback uses to compare items without that field.
 */
package app.history;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryItem {
    public final long vodId;
    public final String title;
    public final long episodeId;
    public final int progressPercent;
    public final long positionMs;
    public final long durationMs;
    public final String framePath;
    public final String posterUrl;
    public final long updatedAtMs;
    public final Integer episodeNumber;
    public final String posterLandscapeUrl;

    /**
     * No argument is checked here; a null title is accepted but makes hashCode throw
     * NullPointerException.
     */
    public HistoryItem(long vodId, String title, long episodeId, int progressPercent, long positionMs, long durationMs, String framePath, String posterUrl, long updatedAtMs, Integer episodeNumber, String posterLandscapeUrl) {
        this.vodId = vodId;
        this.title = title;
        this.episodeId = episodeId;
        this.progressPercent = progressPercent;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.framePath = framePath;
        this.posterUrl = posterUrl;
        this.updatedAtMs = updatedAtMs;
        this.episodeNumber = episodeNumber;
        this.posterLandscapeUrl = posterLandscapeUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity shortcut; an object that is not a HistoryItem, including null, is unequal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HistoryItem)) {
            return false;
        }
        HistoryItem other = (HistoryItem) obj;
        // Any field added here must also join hashCode, so that equal items keep equal hashes.
        if (this.vodId != other.vodId || !Intrinsics.areEqual(this.title, other.title) || this.episodeId != other.episodeId || this.progressPercent != other.progressPercent || this.positionMs != other.positionMs || this.durationMs != other.durationMs || !Intrinsics.areEqual(this.framePath, other.framePath) || !Intrinsics.areEqual(this.posterUrl, other.posterUrl) || this.updatedAtMs != other.updatedAtMs || !Intrinsics.areEqual(this.episodeNumber, other.episodeNumber) || !Intrinsics.areEqual(this.posterLandscapeUrl, other.posterLandscapeUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long vodId = this.vodId;
        // Folding vodId 4294967297 (2^32 + 1) gives 0, the same as vodId 0, so both ids start the
        // hash alike.
        int titleHash = ((((int) (vodId ^ (vodId >>> 32))) * 31) + this.title.hashCode()) * 31;
        long episodeId = this.episodeId;
        int progressHash = (((titleHash + ((int) (episodeId ^ (episodeId >>> 32)))) * 31) + this.progressPercent) * 31;
        long positionMs = this.positionMs;
        long durationMs = this.durationMs;
        int framePathHash = (((((progressHash + ((int) (positionMs ^ (positionMs >>> 32)))) * 31) + ((int) (durationMs ^ (durationMs >>> 32)))) * 31) + (this.framePath == null ? 0 : this.framePath.hashCode())) * 31;
        String posterUrl = this.posterUrl;
        int posterUrlHash = (framePathHash + (posterUrl == null ? 0 : posterUrl.hashCode())) * 31;
        long updatedAtMs = this.updatedAtMs;
        Integer episodeNumber = this.episodeNumber;
        int episodeNumberHash = (((posterUrlHash + ((int) (updatedAtMs ^ (updatedAtMs >>> 32)))) * 31) + (episodeNumber == null ? 0 : episodeNumber.hashCode())) * 31;
        String posterLandscapeUrl = this.posterLandscapeUrl;
        return episodeNumberHash + (posterLandscapeUrl != null ? posterLandscapeUrl.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Item(vodId=");
        sb.append(this.vodId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", episodeId=");
        sb.append(this.episodeId);
        sb.append(", progressPercent=");
        sb.append(this.progressPercent);
        sb.append(", positionMs=");
        sb.append(this.positionMs);
        sb.append(", durationMs=");
        sb.append(this.durationMs);
        sb.append(", framePath=");
        sb.append(this.framePath);
        sb.append(", posterUrl=");
        sb.append(this.posterUrl);
        sb.append(", updatedAtMs=");
        sb.append(this.updatedAtMs);
        sb.append(", episodeNumber=");
        sb.append(this.episodeNumber);
        sb.append(", posterLandscapeUrl=");
        sb.append(this.posterLandscapeUrl);
        sb.append(")");
        return sb.toString();
    }

    // Bits of mask keep the item's own updatedAtMs (256) and posterLandscapeUrl (1024); otherwise 0 and the given url are used.
    public static HistoryItem copy(HistoryItem item, String posterLandscapeUrl, int mask) {
        long vodId = item.vodId;
        String title = item.title;
        long episodeId = item.episodeId;
        int progressPercent = item.progressPercent;
        long positionMs = item.positionMs;
        long durationMs = item.durationMs;
        String framePath = item.framePath;
        String posterUrl = item.posterUrl;
        // With mask 1791, bit 256 is clear, so updatedAtMs becomes 0; a mask of 256 would keep the
        // original.
        long updatedAtMs = (mask & 256) != 0 ? item.updatedAtMs : 0L;
        Integer episodeNumber = item.episodeNumber;
        // With bit 1024 set the argument is ignored, so callers may pass null, as
        // HistoryDiffCallback does.
        if ((mask & 1024) != 0) {
            posterLandscapeUrl = item.posterLandscapeUrl;
        }
        item.getClass();
        // Fails with an exception when the source title is null, before any item is built.
        Intrinsics.checkNotNullParameter(title, "title");
        return new HistoryItem(vodId, title, episodeId, progressPercent, positionMs, durationMs, framePath, posterUrl, updatedAtMs, episodeNumber, posterLandscapeUrl);
    }
}

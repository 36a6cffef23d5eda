/*
 * Immutable value describing one download: its playback request plus an optional stored item,
 * phase, progress percent, size in bytes, played percent, frame image path and an out-of-space
 * flag. equals, hashCode and toString cover all eight fields, so two entries with the same values
 * compare equal and hash alike.
 */
package app.vod;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadEntry {
    /**
     * Must be non-null, because hashCode calls request.hashCode() directly.
     */
    public final PlaybackRequest request;
    public final DownloadedItem item;
    public final DownloadStatus phase;
    public final int percent;
    public final long sizeBytes;
    public final Integer playedPercent;
    public final String framePath;
    public final boolean noSpace;

    public DownloadEntry(PlaybackRequest playbackRequest, DownloadedItem downloadedItem, DownloadStatus downloadStatus, int percent, long sizeBytes, Integer playedPercent, String framePath, boolean noSpace) {
        this.request = playbackRequest;
        this.item = downloadedItem;
        this.phase = downloadStatus;
        this.percent = percent;
        this.sizeBytes = sizeBytes;
        this.playedPercent = playedPercent;
        this.framePath = framePath;
        this.noSpace = noSpace;
    }

    // Copy that keeps only the request and the frame path.
    public static DownloadEntry reset(DownloadEntry entry) {
        PlaybackRequest playbackRequest = entry.request;
        String path = entry.framePath;
        // Throws if the given entry's request is null.
        Intrinsics.checkNotNullParameter(playbackRequest, "request");
        // Every other field returns to its empty value: a null item, phase and played percent,
        // zero percent and size, and noSpace false.
        return new DownloadEntry(playbackRequest, null, null, 0, 0L, null, path, false);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadEntry)) {
            return false;
        }
        DownloadEntry downloadEntry = (DownloadEntry) obj;
        // Nullable fields go through Intrinsics.areEqual, which treats two nulls as equal. phase
        // is compared with ==, by reference.
        return Intrinsics.areEqual(this.request, downloadEntry.request) && Intrinsics.areEqual(this.item, downloadEntry.item) && this.phase == downloadEntry.phase && this.percent == downloadEntry.percent && this.sizeBytes == downloadEntry.sizeBytes && Intrinsics.areEqual(this.playedPercent, downloadEntry.playedPercent) && Intrinsics.areEqual(this.framePath, downloadEntry.framePath) && this.noSpace == downloadEntry.noSpace;
    }

    public final int hashCode() {
        // A 31-multiplier hash over the same fields as equals, with 0 for each null field. The
        // long size folds its high and low halves with XOR, as Long.hashCode does. The boolean
        // adds 1231 or 1237, the values Boolean.hashCode uses.
        int hash = this.request.hashCode() * 31;
        DownloadedItem downloadedItem = this.item;
        hash = (hash + (downloadedItem == null ? 0 : downloadedItem.hashCode())) * 31;
        DownloadStatus downloadStatus = this.phase;
        hash = ((hash + (downloadStatus == null ? 0 : downloadStatus.hashCode())) * 31 + this.percent) * 31;
        long size = this.sizeBytes;
        Integer played = this.playedPercent;
        hash = ((hash + (int) (size ^ (size >>> 32))) * 31 + (played == null ? 0 : played.hashCode())) * 31;
        String path = this.framePath;
        return ((hash + (path != null ? path.hashCode() : 0)) * 31) + (this.noSpace ? 1231 : 1237);
    }

    public final String toString() {
        return "Entry(request=" + this.request + ", item=" + this.item + ", phase=" + this.phase + ", percent=" + this.percent + ", sizeBytes=" + this.sizeBytes + ", playedPercent=" + this.playedPercent + ", framePath=" + this.framePath + ", noSpace=" + this.noSpace + ")";
    }
}

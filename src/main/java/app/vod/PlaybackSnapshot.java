/*
 * Immutable record of where playback of one episode stood: the vod and episode ids, the position
 * in milliseconds, the speed, the resize mode and the time it was taken in milliseconds. Value
 * equality covers all six fields, so two snapshots that differ only in updatedAtMs are not equal.
 */
package app.vod;

public final class PlaybackSnapshot {
    public final long episodeId;
    public final long positionMs;
    public final int resizeMode;
    public final float speed;
    public final long updatedAtMs;
    public final long vodId;

    public PlaybackSnapshot(long vodId, long episodeId, long positionMs, float speed, int resizeMode, long updatedAtMs) {
        this.vodId = vodId;
        this.episodeId = episodeId;
        this.positionMs = positionMs;
        this.speed = speed;
        this.resizeMode = resizeMode;
        this.updatedAtMs = updatedAtMs;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackSnapshot)) {
            return false;
        }
        PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) obj;
        // Float.compare treats NaN speeds as equal and 0.0 and -0.0 as different, which matches
        // floatToIntBits in hashCode.
        return this.vodId == playbackSnapshot.vodId && this.episodeId == playbackSnapshot.episodeId && this.positionMs == playbackSnapshot.positionMs && Float.compare(this.speed, playbackSnapshot.speed) == 0 && this.resizeMode == playbackSnapshot.resizeMode && this.updatedAtMs == playbackSnapshot.updatedAtMs;
    }

    public final int hashCode() {
        // Each long is folded to an int as v ^ (v >>> 32), so non-negative ids below 2^32 hash to
        // themselves. For example, vodId 7 contributes 7 before the multiply by 31.
        long vod = this.vodId;
        int vodHash = (int) (vod ^ (vod >>> 32));
        long episode = this.episodeId;
        int partial = (vodHash * 31) + ((int) (episode ^ (episode >>> 32)));
        long position = this.positionMs;
        int withSpeed = (((Float.floatToIntBits(this.speed) + (((partial * 31) + ((int) (position ^ (position >>> 32)))) * 31)) * 31) + this.resizeMode) * 31;
        long updated = this.updatedAtMs;
        return withSpeed + ((int) ((updated >>> 32) ^ updated));
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Snapshot(vodId=");
        sb.append(this.vodId);
        sb.append(", episodeId=");
        sb.append(this.episodeId);
        sb.append(", positionMs=");
        sb.append(this.positionMs);
        sb.append(", speed=");
        sb.append(this.speed);
        sb.append(", resizeMode=");
        sb.append(this.resizeMode);
        sb.append(", updatedAtMs=");
        sb.append(this.updatedAtMs);
        sb.append(")");
        return sb.toString();
    }
}

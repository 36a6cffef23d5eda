/*
 * Immutable value describing what to play and how: target, title, URL, start position, speed and
 * resize mode, with field-by-field equality, hashing and text form in the style of a Kotlin data
 * class.
 */
package app.vod;

import app.repo.PlaybackTarget;
import kotlin.jvm.internal.Intrinsics;

/**
 * reason: хранит цель, заголовок, url, стартовую позицию, скорость и режим масштабирования для воспроизведения VOD.
 */
public final class VodPrimaryPlayback {
    public final PlaybackTarget target;
    public final String title;
    public final String url;
    public final long startPositionMs;
    public final float speed;
    public final int resizeMode;

    /**
     * title is checked for null at once; url may be null and then hashes as 0.
     */
    public VodPrimaryPlayback(PlaybackTarget target, String title, String url, long startPositionMs, float speed, int resizeMode) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.target = target;
        this.title = title;
        this.url = url;
        this.startPositionMs = startPositionMs;
        this.speed = speed;
        this.resizeMode = resizeMode;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodPrimaryPlayback)) {
            return false;
        }
        VodPrimaryPlayback vodPrimaryPlayback = (VodPrimaryPlayback) obj;
        // Speed is compared with Float.compare, so NaN equals NaN and 0.0 differs from -0.0,
        // consistent with the floatToIntBits hash.
        return Intrinsics.areEqual(this.target, vodPrimaryPlayback.target) && Intrinsics.areEqual(this.title, vodPrimaryPlayback.title) && Intrinsics.areEqual(this.url, vodPrimaryPlayback.url) && this.startPositionMs == vodPrimaryPlayback.startPositionMs && Float.compare(this.speed, vodPrimaryPlayback.speed) == 0 && this.resizeMode == vodPrimaryPlayback.resizeMode;
    }

    public final int hashCode() {
        int hash = ((this.target.hashCode() * 31 + this.title.hashCode()) * 31 + (this.url == null ? 0 : this.url.hashCode())) * 31;
        long startPositionMs = this.startPositionMs;
        // Continues the 31-multiplier chain: the start position as XOR of its 32-bit halves, then
        // the speed's bits, then the resize mode added last.
        return ((Float.floatToIntBits(this.speed) + (((int) (startPositionMs ^ (startPositionMs >>> 32))) + hash) * 31) * 31) + this.resizeMode;
    }

    public final String toString() {
        return "VodPrimaryPlayback(target=" + this.target + ", title=" + this.title + ", url=" + this.url + ", startPositionMs=" + this.startPositionMs + ", speed=" + this.speed + ", resizeMode=" + this.resizeMode + ")";
    }
}

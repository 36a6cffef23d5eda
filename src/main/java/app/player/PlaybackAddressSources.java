/*
 * A value type holding a primary and a backup playback address, either of which may be null.
 * Equality, hash and text form are all derived from both fields.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackAddressSources {
    public final String backupAddress;
    public final String primaryAddress;

    public PlaybackAddressSources(String str, String str2) {
        this.primaryAddress = str;
        this.backupAddress = str2;
    }

    /**
     * Bit 0 of the mask decides whether the primary is kept: mask 0 keeps str, and mask 1 replaces
     * it with null. The backup is always null.
     */
    public PlaybackAddressSources(String str, int i) {
        this((i & 1) != 0 ? null : str, (String) null);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackAddressSources)) {
            return false;
        }
        PlaybackAddressSources playbackAddressSources = (PlaybackAddressSources) obj;
        if (Intrinsics.areEqual(this.primaryAddress, playbackAddressSources.primaryAddress) && Intrinsics.areEqual(this.backupAddress, playbackAddressSources.backupAddress)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        String str = this.primaryAddress;
        // The hash is 31 times the primary's hash plus the backup's hash, with null counting as 0,
        // so two nulls give 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.backupAddress;
        int i = 0;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "PlaybackAddressSources(primary=" + this.primaryAddress + ", backup=" + this.backupAddress + ")";
    }
}

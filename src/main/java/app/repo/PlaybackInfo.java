/*
 * Holds eight final fields: a primary URL, an optional backup URL, optional refresh and expiry
 * times in seconds, two boolean flags, optional episodes and an optional VodDetail. The
 * constructor's last argument is a bitmask that swaps chosen arguments for their defaults. equals,
 * hashCode and toString all cover the same eight fields.
 */
package app.repo;

import java.util.List;

import app.model.VodDetail;
import app.model.VodEpisode;

public final class PlaybackInfo {
    public final List<VodEpisode> episodes;
    public final boolean isExternal;
    public final Long expiresAtSec;
    public final Long refreshAfterSec;
    public final String primaryUrl;
    public final String backupUrl;
    public final boolean viaPlayAuthorization;
    public final VodDetail vodDetail;

    /**
     * Mask bit 2 resets backupUrl, 4 refreshAfterSec, 8 expiresAtSec, 16 isExternal, 32
     * viaPlayAuthorization, 64 episodes and 128 vodDetail. Bit 1 has no effect, so primaryUrl is
     * always stored as given. The third argument is refreshAfterSec and the fourth expiresAtSec.
     * For example, mask 6 stores null for the backup URL and refresh time whatever was passed.
     */
    public PlaybackInfo(String str, String str2, Long l, Long l2, boolean z, boolean z2, List<VodEpisode> list, VodDetail vodDetail, int i) {
        str2 = (i & 2) != 0 ? null : str2;
        l = (i & 4) != 0 ? null : l;
        l2 = (i & 8) != 0 ? null : l2;
        z = (i & 16) != 0 ? false : z;
        z2 = (i & 32) != 0 ? false : z2;
        list = (i & 64) != 0 ? null : list;
        vodDetail = (i & 128) != 0 ? null : vodDetail;
        this.primaryUrl = str;
        this.backupUrl = str2;
        this.refreshAfterSec = l;
        this.expiresAtSec = l2;
        this.isExternal = z;
        this.viaPlayAuthorization = z2;
        this.episodes = list;
        this.vodDetail = vodDetail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackInfo)) {
            return false;
        }
        PlaybackInfo other = (PlaybackInfo) obj;
        // Fields are compared in constructor order with Objects.equals, which treats two nulls as
        // equal.
        if (!java.util.Objects.equals(this.primaryUrl, other.primaryUrl)) {
            return false;
        }
        if (!java.util.Objects.equals(this.backupUrl, other.backupUrl)) {
            return false;
        }
        if (!java.util.Objects.equals(this.refreshAfterSec, other.refreshAfterSec)) {
            return false;
        }
        if (!java.util.Objects.equals(this.expiresAtSec, other.expiresAtSec)) {
            return false;
        }
        if (this.isExternal != other.isExternal) {
            return false;
        }
        if (this.viaPlayAuthorization != other.viaPlayAuthorization) {
            return false;
        }
        if (!java.util.Objects.equals(this.episodes, other.episodes)) {
            return false;
        }
        if (!java.util.Objects.equals(this.vodDetail, other.vodDetail)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null primaryUrl, which is dereferenced directly. Nullable fields add 0
        // when null. The booleans add 1231 for true and 1237 for false, the same values
        // Boolean.hashCode uses.
        int iHashCode = this.primaryUrl.hashCode() * 31;
        String str = this.backupUrl;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        Long l = this.refreshAfterSec;
        int iHashCode3 = (iHashCode2 + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.expiresAtSec;
        int iHashCode4 = ((((((iHashCode3 + (l2 == null ? 0 : l2.hashCode())) * 31) + (this.isExternal ? 1231 : 1237)) * 31) + (this.viaPlayAuthorization ? 1231 : 1237)) * 31);
        List<VodEpisode> list = this.episodes;
        int iHashCode5 = (iHashCode4 + (list == null ? 0 : list.hashCode())) * 31;
        VodDetail vodDetail = this.vodDetail;
        return iHashCode5 + (vodDetail != null ? vodDetail.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints all eight fields under the label "Playback", which differs from the class name.
        return "Playback(primary=" + this.primaryUrl + ", backup=" + this.backupUrl + ", refreshAfterSec=" + this.refreshAfterSec + ", expiresAtSec=" + this.expiresAtSec + ", isExternal=" + this.isExternal + ", viaPlayAuthorization=" + this.viaPlayAuthorization + ", episodes=" + this.episodes + ", vodDetail=" + this.vodDetail + ")";
    }
}

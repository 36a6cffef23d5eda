/*
 * An immutable value holding an optional label and language plus a supported flag, with equality
 * over all three fields. A null label or language hashes as 0, and supported adds 1231 or 1237,
 * the values Boolean.hashCode uses. TrackKeywords searches its label and language text.
 */
package com.dralera.client.ui.ktv;

public final class Track {

    public final String language;
    public final String label;
    public final boolean supported;

    public Track(String str, String str2, boolean z) {
        this.label = str;
        this.language = str2;
        this.supported = z;
    }

    public final int hashCode() {
        String str = this.label;
        int iHashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.language;
        return ((iHashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + (this.supported ? 1231 : 1237);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Track) && java.util.Objects.equals(this.label, ((Track) obj).label) && java.util.Objects.equals(this.language, ((Track) obj).language) && this.supported == ((Track) obj).supported;
        }
        return true;
    }

    public final String toString() {
        return "Track(label=" + this.label + ", language=" + this.language + ", supported=" + this.supported + ")";
    }
}

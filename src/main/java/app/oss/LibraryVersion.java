/*
 * Value type holding a library name and version, compared field by field. The constructor throws
 * NullPointerException when version is null; libraryName is stored without a check. hashCode mixes
 * the two hashes with the multiplier 1000003, so equal objects give equal hashes. toString starts
 * with "LibraryVersion{libraryName=".
 */
package app.oss;

import m.d_2;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version != null) {
            this.version = version;
            return;
        }
        throw new NullPointerException("Null version");
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) obj;
            if (this.libraryName.equals((Object) other.libraryName) && this.version.equals((Object) other.version)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // Equal name and version always give the same hash, which keeps it consistent with equals;
        // changing the order of the names changes the result.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    public final String toString() {
        return d_2.h(new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version="), this.version, "}");
    }
}

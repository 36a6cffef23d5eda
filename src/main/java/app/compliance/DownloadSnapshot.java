/*
 * Value describing one download's state: the expected SHA-256, a DownloadedItem status, byte
 * counts, a message and an optional file, all held in final fields. A mask constructor fills in
 * defaults, and copyWithStatus builds a new snapshot with a changed status and message. equals,
 * hashCode and toString cover every field.
 */
package app.compliance;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadSnapshot {
    public final String sha256;
    public final DownloadedItem status;
    public final long downloaded;
    public final long total;
    public final String message;
    public final File file;

    /**
     * Bits of defaultsMask select defaults: 4 sets downloaded to 0, 8 sets total to -1 and 32 sets
     * file to null, while message is always "". Example: 48 keeps downloaded and total as given
     * and drops the file; other bits are ignored.
     */
    public DownloadSnapshot(String sha256, DownloadedItem status, long downloaded, long total, File file, int defaultsMask) {
        this(sha256, status, (defaultsMask & 4) != 0 ? 0L : downloaded, (defaultsMask & 8) != 0 ? -1L : total, "", (defaultsMask & 32) != 0 ? null : file);
    }

    /**
     * Keeps the hash, byte counts and file of the source and replaces only status and message;
     * message must be non-null or the main constructor throws.
     */
    public static DownloadSnapshot copyWithStatus(DownloadSnapshot downloadSnapshot, DownloadedItem status, String message) {
        String str = downloadSnapshot.sha256;
        long downloaded = downloadSnapshot.downloaded;
        long total = downloadSnapshot.total;
        File file = downloadSnapshot.file;
        downloadSnapshot.getClass();
        Intrinsics.checkNotNullParameter(str, "sha256");
        return new DownloadSnapshot(str, status, downloaded, total, message, file);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadSnapshot)) {
            return false;
        }
        DownloadSnapshot downloadSnapshot = (DownloadSnapshot) obj;
        if (!Intrinsics.areEqual(this.sha256, downloadSnapshot.sha256)) {
            return false;
        }
        if (this.status != downloadSnapshot.status) {
            return false;
        }
        if (this.downloaded != downloadSnapshot.downloaded) {
            return false;
        }
        if (this.total != downloadSnapshot.total) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, downloadSnapshot.message)) {
            return false;
        }
        return Intrinsics.areEqual(this.file, downloadSnapshot.file);
    }

    /**
     * Combines the fields in order with multiplier 31; each long is folded to 32 bits by XOR of
     * its high and low halves, and a null file contributes 0.
     */
    public final int hashCode() {
        int shaHash = this.sha256.hashCode() * 31;
        int statusHash = (this.status.hashCode() + shaHash) * 31;
        long downloaded = this.downloaded;
        long total = this.total;
        int combined = ((((statusHash + ((int) (downloaded ^ (downloaded >>> 32)))) * 31 + ((int) (total ^ (total >>> 32)))) * 31) + this.message.hashCode()) * 31;
        File file = this.file;
        return combined + (file == null ? 0 : file.hashCode());
    }

    /**
     * Printed under the name Snapshot rather than the class name.
     */
    public final String toString() {
        return "Snapshot(sha256=" + this.sha256 + ", status=" + this.status + ", downloaded=" + this.downloaded + ", total=" + this.total + ", message=" + this.message + ", file=" + this.file + ")";
    }

    /**
     * sha256 and message must be non-null, while status and file are not checked; total is -1 when
     * the mask constructor was given bit 8.
     */
    public DownloadSnapshot(String sha256, DownloadedItem status, long downloaded, long total, String message, File file) {
        Intrinsics.checkNotNullParameter(sha256, "sha256");
        Intrinsics.checkNotNullParameter(message, "message");
        this.sha256 = sha256;
        this.status = status;
        this.downloaded = downloaded;
        this.total = total;
        this.message = message;
        this.file = file;
    }
}

/*
 * Status values a DownloadSnapshot carries, from downloading through retrying and verifying to
 * complete or failed.
 */
package app.compliance;

public enum DownloadedItem {
    DOWNLOADING,
    RETRYING,
    VERIFYING,
    COMPLETE,
    FAILED
}

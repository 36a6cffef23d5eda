/*
 * Reasons for the blocking screen; BlockingLauncher puts name() into the intent as the "reason"
 * extra.
 */
package app.ui.block;

public enum BlockReason {
    KICKED,
    EXPIRED,
    SUSPENDED,
    UPGRADE,
    COMPLIANCE,
    UNSUBSCRIBED
}

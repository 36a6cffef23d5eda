/*
 * Four stages of a bundle match: idle, matching, matched and no match.
 */
package app.vod;

public enum BundleMatchState {
    IDLE,
    MATCHING,
    MATCHED,
    NO_MATCH
}

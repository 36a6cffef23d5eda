package app.player;

/**
 * Constant order fixes each ordinal, so reordering changes ordinal-based lookups.
 */
public enum PlaybackErrorKind {
    TRANSIENT,
    RATE_LIMITED,
    TICKET
}

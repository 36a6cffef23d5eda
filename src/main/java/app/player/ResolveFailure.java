/*
 * Categories of resolve failure, held in PlaybackRetryState.resolveFailure and cleared by its
 * reset.
 */
package app.player;

public enum ResolveFailure {
    AUTH_DENIED,
    BUSINESS_DENIED,
    EMPTY_SOURCE,
    TICKET_RECOVERY_EXHAUSTED,
    MEDIA_UNRECOVERABLE,
    UNKNOWN_RESOLVE_FAILURE
}

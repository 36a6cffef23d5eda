/*
 * Categories that RetryUtils.classify assigns to a failed call's Throwable.
 */
package app.box.api;

public enum FailureKind {
    TRANSIENT,
    RATE_LIMITED,
    AUTH,
    BUSINESS,
    CANCELLED,
    UNKNOWN
}

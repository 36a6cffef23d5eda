/*
 * Names the three failure categories a player error can be sorted into.
 */
package app.player;

public enum FailureKind {
    TRANSIENT,
    RATE_LIMITED,
    TICKET
}

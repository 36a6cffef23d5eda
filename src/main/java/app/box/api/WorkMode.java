/*
 * Kinds of work a SyncJob can be tagged with; declaration order gives them ordinals 0 to 3.
 */
package app.box.api;

public enum WorkMode {
    BACKGROUND,
    PERIODIC,
    PLAYBACK,
    USER_INITIATED
}

/*
 * An IllegalStateException subtype that carries no message or cause of its own.
 */
package app.playback;

public final class IllegalPlayerStateException extends IllegalStateException {
    public IllegalPlayerStateException() {
    }
}

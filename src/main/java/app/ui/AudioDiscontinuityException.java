/*
 * Checked exception for an audio track timestamp that breaks from the expected one, built from a
 * plain message or from both timestamps.
 */
package app.ui;

public final class AudioDiscontinuityException extends Exception {
    public AudioDiscontinuityException(String message) {
        super(message);
    }

    public AudioDiscontinuityException(long actual, long expected) {
        super("Unexpected audio track timestamp discontinuity: expected " + expected + ", got " + actual);
    }
}

/*
 * IOException signalling that storage is full, with a fixed message.
 */
package app.vod;

import java.io.IOException;

public final class NoSpaceException extends IOException {
    public NoSpaceException() {
        super("No space left on device");
    }
}

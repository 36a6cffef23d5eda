/*
 * Contract for stepping through playback with next(), reading the duration and position, plus a
 * shared default StorageManager constant.
 */
package requests;

import support.StorageManager;

public interface PlaybackCursor {
    StorageManager DEFAULT = new StorageManager(6, false);

    boolean next();

    long getDuration();

    long getPosition();
}

/*
 * A mutable pair of nullable Long bounds, start and end, both initially null.
 */
package app.player;

public final class PlaybackWindow {
    public Long start;
    public Long end;
}

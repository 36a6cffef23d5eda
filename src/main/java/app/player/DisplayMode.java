/*
 * Two display states, HOME and FULLSCREEN, with no data attached.
 */
package app.player;

public enum DisplayMode {
    HOME,
    FULLSCREEN;

    private DisplayMode() {
    }
}

/*
 * Tabs of the history screen, in ordinal order: play history, favorites, downloads.
 */
package app.history;

public enum HistoryTab {
    PLAY_HISTORY,
    MY_FAVORITE,
    MY_DOWNLOADS;

    HistoryTab() {
    }
}

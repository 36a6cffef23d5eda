/*
 * Ways a notice can be presented: as a toast, a card, full screen or a modal.
 */
package app.ui;

public enum NoticeStyle {
    TOAST,
    CARD,
    FULLSCREEN,
    MODAL
}

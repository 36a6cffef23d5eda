/*
 * Kinds of error presentation, stored as the severity of an ErrorUiState.
 */
package app.compliance;

public enum ErrorPresentation {
    TOAST,
    CARD,
    FULLSCREEN,
    MODAL
}

/*
 * Lists four account actions, from logout to confirming recovery-code regeneration.
 */
package app.account;

public enum AccountAction {
    LOGOUT,
    SEND_CODE,
    VERIFY_EMAIL,
    CONFIRM_REGENERATE_RECOVERY_CODE
}

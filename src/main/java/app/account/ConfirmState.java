/*
 * Three stages of a confirmation: none yet, awaiting confirmation, succeeded.
 */
package app.account;

public enum ConfirmState {
    NONE,
    CONFIRM,
    SUCCESS
}

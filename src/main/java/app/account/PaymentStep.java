/*
 * Three payment stages: choosing a method, showing a QR code, success.
 */
package app.account;

public enum PaymentStep {
    SELECT,
    QR,
    SUCCESS
}

/*
 * Six top-menu entry kinds; TopMenuItem stores one and compares it by identity.
 */
package app.nav;

public enum MenuKind {
    HOME,
    LIVE,
    CATCHUP,
    LEGACY_VOD,
    VOD_BUNDLE,
    SALE
}

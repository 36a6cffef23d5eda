/*
 * Fixed set of four network connection types, ordinals following declaration order.
 */
package app.nav;

public enum NetworkType {
    ETHERNET,
    WIFI,
    CELLULAR,
    NONE
}

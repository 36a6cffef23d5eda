/*
 * Kinds of navigation item; VodNavItem falls back to CATEGORY.
 */
package app.vod;

public enum ItemKind {
    CATEGORY,
    SEARCH,
    FILTER
}

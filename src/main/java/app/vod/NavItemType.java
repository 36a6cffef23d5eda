package app.vod;

/**
 * reason: задаёт три варианта элементов навигации: категория, поиск и фильтр.
 */
public enum NavItemType {
    /**
     * Only CATEGORY items can show as selected in the adapter; search and filter never do.
     */
    CATEGORY,
    SEARCH,
    FILTER
}

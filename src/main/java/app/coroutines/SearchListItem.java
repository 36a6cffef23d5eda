package app.coroutines;

/**
 * One row of the search results list: a section header or a result card.
 */
public interface SearchListItem {
}

/*
 * Receives a picked keyword, secondary label or result id from the runnables here.
 */
package app.coroutines;

public interface SearchResultListener {
    void onKeywordSelected(String text);

    void onSecondaryLabelSelected(String text);

    void onResultSelected(long id);
}

/*
 * Runnable that hands a stored result id to the listener in CrossScreenManager2, read at run time;
 * it does nothing if no listener is set then.
 */
package app.coroutines;

public final class ResultIdRunnable implements Runnable {

    public final long resultId;

    public ResultIdRunnable(long resultId) {
        this.resultId = resultId;
    }

    @Override
    public final void run() {
        long resultId = this.resultId;
        SearchResultListener searchResultListener = CrossScreenManager2.listener;
        if (searchResultListener != null) {
            searchResultListener.onResultSelected(resultId);
        }
    }
}

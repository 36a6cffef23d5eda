/*
 * Runnable that forwards a stored text to CrossScreenManager2.listener at run time: mode 0 reports
 * it as a chosen keyword, and any other mode as a chosen secondary label.
 */
package app.coroutines;

import kotlin.jvm.internal.Intrinsics;

public final class TextCallbackRunnable implements Runnable {

    public final int mode;

    public final String text;

    public TextCallbackRunnable(String text, int mode) {
        this.mode = mode;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                String str = this.text;
                // The text must be non-null or this check throws; when no listener is set at run
                // time the text is dropped.
                Intrinsics.checkNotNullParameter(str, "$text");
                SearchResultListener searchResultListener = CrossScreenManager2.listener;
                if (searchResultListener != null) {
                    searchResultListener.onKeywordSelected(str);
                    return;
                }
                return;
            default:
                String str2 = this.text;
                Intrinsics.checkNotNullParameter(str2, "$text");
                SearchResultListener searchResultListener2 = CrossScreenManager2.listener;
                if (searchResultListener2 != null) {
                    searchResultListener2.onSecondaryLabelSelected(str2);
                    return;
                }
                return;
        }
    }
}

/*
 * Per-view state: the host is cast to View, so it must be one, with a dirty flag and a counter
 * that both start cleared.
 */
package viewstate;

import android.view.View;

public final class ViewState {
    public final View view;
    public boolean dirty = false;
    public int count = 0;

    public ViewState(ViewHost viewHost) {
        this.view = (View) viewHost;
    }
}

/*
 * Holds a fragment and an action code and, when g is called, runs one fragment refresh: code 0
 * refreshes content, and any other code refreshes the recommend view.
 */
package app.vod;

import com.dralera.client.ui.vod.VodFragment;

public final class VodFragmentAction implements I1.k_2 {
    public final int action;
    public final VodFragment fragment;

    public VodFragmentAction(VodFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void g() {
        switch (this.action) {
            case 0:
                VodFragment.onContentRefresh(this.fragment);
                return;
            default:
                VodFragment.onRecommendRefresh(this.fragment);
                return;
        }
    }
}

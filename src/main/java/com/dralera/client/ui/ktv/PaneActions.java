/*
 * A no-argument callback bound to a pane and the home activity. The constructor argument order
 * chooses between two behaviours. Kind 0 (pane first) focuses the song filter when the pane is
 * filterable and returns whether that happened. Kind 1 (activity first) marks the home song list
 * ready and loads its next page, but only while that pane is still the activity's current one.
 */
package com.dralera.client.ui.ktv;

public final class PaneActions extends k5.i_2 implements j5.Function0 {

    public final int kind;
    public final KtvHomeActivity activity;
    public final KtvPane pane;

    public PaneActions(KtvPane ktvPane, KtvHomeActivity ktvHomeActivity) {
        super(0);
        this.kind = 0;
        this.pane = ktvPane;
        this.activity = ktvHomeActivity;
    }

    public PaneActions(KtvHomeActivity ktvHomeActivity, KtvPane ktvPane) {
        super(0);
        this.kind = 1;
        this.activity = ktvHomeActivity;
        this.pane = ktvPane;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return this.pane.isFilterable() && activity.focusSongFilter();
            default:
                if (activity.pane == pane) {
                    KtvHomeSongList homeSongList = activity.homeSongs;
                    if (homeSongList != null) {
                        homeSongList.ready = true;
                        homeSongList.loadNextPage();
                    }
                }
                return W4.Unit.a;
        }
    }
}

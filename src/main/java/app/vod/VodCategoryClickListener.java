/*
 * Click listener for a VodCategoryPlaylistFragment that forwards the fragment and the clicked view
 * by kind: 0 to runPortraitTouchModeSetup, 1 to onViewClick, and any other value to
 * onSetupListClick.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class VodCategoryClickListener implements View.OnClickListener {

    public final int kind;

    public final VodCategoryPlaylistFragment fragment;

    /**
     * Arguments come as fragment then kind; no branch here checks the fragment for null.
     */
    public VodCategoryClickListener(VodCategoryPlaylistFragment vodCategoryPlaylistFragment, int i) {
        this.kind = i;
        this.fragment = vodCategoryPlaylistFragment;
    }

    @Override
    public final void onClick(View view) {
        VodCategoryPlaylistFragment vodCategoryPlaylistFragment = this.fragment;
        switch (this.kind) {
            case 0:
                VodCategoryPlaylistFragment.runPortraitTouchModeSetup(vodCategoryPlaylistFragment, view);
                return;
            case 1:
                VodCategoryPlaylistFragment.onViewClick(vodCategoryPlaylistFragment, view);
                return;
            default:
                VodCategoryPlaylistFragment.onSetupListClick(vodCategoryPlaylistFragment, view);
                return;
        }
    }
}

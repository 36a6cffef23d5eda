/*
 * Runnable that applies a stored category id to a VodCategoryPlaylistFragment when it runs. Branch
 * 0 updates the primary selection, and any other value updates the secondary one.
 */
package app.vod;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class PlaylistCallbackRunnable implements Runnable {
    public final int branch;
    public final VodCategoryPlaylistFragment fragment;
    /**
     * A boxed Long, so it may be null; it is passed on unchanged.
     */
    public final Long categoryId;

    public PlaylistCallbackRunnable(VodCategoryPlaylistFragment fragment, Long categoryId, int branch) {
        this.branch = branch;
        this.fragment = fragment;
        this.categoryId = categoryId;
    }

    @Override
    public final void run() {
        switch (branch) {
        case 0:
            VodCategoryPlaylistFragment.updatePrimarySelection(fragment, categoryId);
            return;
        default:
            // Every non-zero branch value ends up here, not only 1.
            VodCategoryPlaylistFragment.updateSecondarySelectionSafely2(fragment, categoryId);
            return;
        }
    }
}
